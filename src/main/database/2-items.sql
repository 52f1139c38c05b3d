-- Items. ItemUIKind keys follow common/enums/ItemUIKind. Item keys: 101-142 equipment,
-- 301-312 meals and medicines, 401-432 materials, 901-933 currencies. data.recipe lists the recipes
-- an item goes into; Recipe.CraftItemId names what a recipe makes.
INSERT INTO ItemUIKind (Key, Name_en) VALUES (1, 'Arms'), (2, 'Tools'), (3, 'Armor'), (4, 'Accessories'),
 (5, 'Medicines & Meals'), (6, 'Materials'), (7, 'Other');
INSERT INTO ItemUICategory (Key, Kind, Priority, Name_en) VALUES
 (1, 1, 1, 'Sword'), (2, 1, 2, 'Staff'), (10, 3, 10, 'Shield'), (11, 3, 11, 'Body'), (20, 4, 20, 'Ring'),
 (30, 5, 30, 'Meal'), (31, 5, 31, 'Medicine'), (40, 6, 40, 'Ore'), (41, 6, 41, 'Crystal'), (42, 6, 42, 'Ingot'),
 (43, 6, 43, 'Lumber'), (50, 7, 50, 'Currency');
INSERT INTO ItemSeries (Key, Name_en) VALUES (1, 'Ember Set');
INSERT INTO ItemSpecialBonus (Key, Name_en) VALUES (1, 'High Quality'), (2, 'Set Bonus: '), (3, 'Synced Set Bonus: ');
INSERT INTO Purify (Key, Class, Level) VALUES (1, 16, 10);
INSERT INTO Salvage (Key, Level) VALUES (1, 15);
INSERT INTO Tomestones (Key, CatalogId, path) VALUES (1, 931, 'ashen'), (2, 932, 'gilded'), (3, 933, 'starlit');

INSERT INTO Item (Key, Category, UICategory, Level, EquipLevel, Rarity, HQ, Slot, Price, classjob, UIName_en, Help_en) VALUES
 (101, 1, 1, 15, 15, 3, 1, 1, 1200, ',1,4,', 'Ember Blade', 'A blade that glows faintly when drawn.'),
 (102, 1, 1, 18, 18, 1, 1, 1, 900, ',1,4,', 'Iron Sword', 'A plain, heavy sword.'),
 (103, 1, 1, 5, 5, 1, 0, 1, 200, ',1,4,', 'Bronze Sword', 'A soft but honest blade.'),
 (104, 1, 1, 3, 1, 1, 0, 1, 60, ',1,4,', 'Training Sword', 'Blunted for practice.'),
 (111, 2, 2, 6, 6, 1, 0, 1, 240, ',2,', 'Ash Staff', 'A staff of pale ash wood.'),
 (112, 2, 2, 16, 16, 2, 1, 1, 1100, ',2,', 'Ember Staff', 'Warm to the touch.'),
 (121, 3, 10, 8, 8, 1, 0, 2, 300, ',1,4,', 'Oak Shield', 'A round shield of oak boards.'),
 (122, 3, 10, 17, 17, 1, 0, 2, 800, ',1,4,', 'Iron Shield', 'A shield with an iron rim.'),
 (131, 4, 11, 5, 5, 1, 0, 4, 150, ',1,2,3,4,', 'Leather Jerkin', 'Sturdy everyday leather.'),
 (132, 4, 11, 15, 15, 3, 1, 4, 1500, ',1,4,', 'Ember Mail', 'Mail forged from ember ingots.'),
 (141, 4, 20, 10, 10, 1, 0, 12, 400, ',1,2,3,4,', 'Copper Ring', 'A simple copper band.'),
 (142, 4, 20, 14, 14, 2, 0, 12, 700, ',1,2,3,4,', 'Silver Ring', 'A band of polished silver.'),
 (301, 5, 30, 5, 0, 1, 1, 0, 20, '', 'Honey Bread', 'Sweet bread baked with wild honey.'),
 (302, 5, 30, 12, 0, 1, 0, 0, 45, '', 'Fish Stew', 'A hearty harbor stew.'),
 (311, 8, 31, 1, 0, 1, 0, 0, 30, '', 'Healing Draught', 'Restores health.'),
 (312, 9, 31, 10, 0, 1, 0, 0, 60, '', 'Mana Tonic', 'Restores mana.'),
 (401, 12, 40, 4, 0, 1, 0, 0, 12, '', 'Ember Ore', 'Ore that holds a spark of heat.'),
 (402, 12, 40, 2, 0, 1, 0, 0, 6, '', 'Iron Ore', 'Common iron ore.'),
 (403, 12, 40, 8, 0, 1, 0, 0, 18, '', 'Silver Ore', 'Ore streaked with silver.'),
 (411, 11, 41, 1, 0, 1, 0, 0, 5, '', 'Fire Shard', 'A small shard of fire.'),
 (412, 11, 41, 1, 0, 1, 0, 0, 5, '', 'Water Shard', 'A small shard of water.'),
 (421, 12, 42, 8, 0, 1, 0, 0, 40, '', 'Ember Ingot', 'An ingot smelted from ember ore.'),
 (422, 12, 42, 4, 0, 1, 0, 0, 20, '', 'Iron Ingot', 'An ingot of iron.'),
 (431, 12, 43, 3, 0, 1, 0, 0, 8, '', 'Ash Log', 'A log of ash wood.'),
 (432, 12, 43, 7, 0, 1, 0, 0, 14, '', 'Elm Log', 'A log of elm wood.'),
 (901, 15, 50, 1, 0, 1, 0, 0, 0, '', 'Alliance Seal', 'Paid out by the grand companies.'),
 (931, 15, 50, 1, 0, 1, 0, 0, 0, '', 'Ashen Token', 'Earned in duties.'),
 (932, 15, 50, 1, 0, 1, 0, 0, 0, '', 'Gilded Token', 'Earned in harder duties.'),
 (933, 15, 50, 1, 0, 1, 0, 0, 0, '', 'Starlit Token', 'Earned in the hardest duties.');
UPDATE Item SET Icon = printf('%06d.png', Key), Icon_hq = printf('%06d_hq.png', Key), path = 'item/' || Key, SortId = Key;

UPDATE Item SET Damage = 20, Damage_hq = 22, MagicDamage = 10, MagicDamage_hq = 11, Series = 1, SpecialBonus = 2,
 Salvage = 1, data = '{"shopnpc":[1102,2202],"Series":1,"classjob":[1,4],"CondClassJob":40,
 "basic_param":[{"item_Physical_Damage":"20"},{"item_Magic_Damage2":"10"}],
 "basic_param_hq":[{"item_Physical_Damage":"22"},{"item_Magic_Damage2":"11"}],
 "bonus":[{"1":3},{"3":2}],"bonus_hq":[{"1":4},{"3":3}],"Repair":9,"repair_price":120,"RepairItem":421,
 "MateriaSocket":2,"sell_price":240,"series_bonus":{"SpecialBonus":2,"bonus":[{"item_series_2":{"50":3}},{"item_series_3":{"1":5}}]},
 "quest":[501],"bnpc":[3002],"achievement":[701],"instance_content":[201]}' WHERE Key = 101;
UPDATE Item SET Damage = 24, Damage_hq = 26, data = '{"basic_param":[{"item_Physical_Damage":"24"}],
 "basic_param_hq":[{"item_Physical_Damage":"26"}],"Repair":9,"RepairItem":422,"MateriaSocket":1,"sell_price":180,"shopnpc":[1103],"bnpc":[3008],
 "instance_content":[206]}' WHERE Key = 102;
UPDATE Item SET Damage = 9, data = '{"basic_param":[{"item_Physical_Damage":"9"}],"Repair":9,"RepairItem":422,"sell_price":40,
 "shopnpc":[1102],"quest":[502]}' WHERE Key = 103;
UPDATE Item SET Damage = 5, data = '{"basic_param":[{"item_Physical_Damage":"5"}],"sell_price":10,"shopnpc":[1103]}' WHERE Key = 104;
UPDATE Item SET MagicDamage = 12, data = '{"basic_param":[{"item_Magic_Damage2":"12"}],"sell_price":50,
 "shopnpc":[1203]}' WHERE Key = 111;
UPDATE Item SET MagicDamage = 25, MagicDamage_hq = 27, data = '{"basic_param":[{"item_Magic_Damage2":"25"}],
 "basic_param_hq":[{"item_Magic_Damage2":"27"}],"bonus":[{"5":3}],"sell_price":220,"bnpc":[3007],
 "instance_content":[205]}' WHERE Key = 112;
UPDATE Item SET ShieldRate = 10, ShieldBlockRate = 8, data = '{"basic_param":[{"item_Block_Rate":"10"},{"item_Block":"8"}],
 "sell_price":60,"shopnpc":[1203]}' WHERE Key = 121;
UPDATE Item SET ShieldRate = 15, ShieldBlockRate = 12, data = '{"basic_param":[{"item_Block_Rate":"15"},{"item_Block":"12"}],
 "sell_price":160,"bnpc":[3005],"shopnpc":[1103],"instance_content":[203]}' WHERE Key = 122;
UPDATE Item SET Defense = 12, MagicDefense = 6, data = '{"basic_param":[{"item_Defense":"12"},{"character_Magic_Defense":"6"}],
 "Stain":1,"sell_price":30,"bnpc":[3004],"shopnpc":[2202],"instance_content":[202]}' WHERE Key = 131;
UPDATE Item SET Defense = 30, Defense_hq = 33, MagicDefense = 15, MagicDefense_hq = 16, Series = 1, SpecialBonus = 2,
 data = '{"basic_param":[{"item_Defense":"30"},{"character_Magic_Defense":"15"}],
 "basic_param_hq":[{"item_Defense":"33"},{"character_Magic_Defense":"16"}],"bonus":[{"3":3}],"bonus_hq":[{"3":4}],
 "MateriaSocket":2,"color":[200,80,40],"sell_price":300,"quest":[505],"instance_content":[201],
 "series_bonus":{"SpecialBonus":2,"bonus":[{"item_series_2":{"50":3}}]}}' WHERE Key = 132;
UPDATE Item SET data = '{"bonus":[{"10":2}],"sell_price":80,"shopnpc":[2202],"achievement":[708],"quest":[501]}' WHERE Key = 141;
UPDATE Item SET SpecialBonus = 3, SpecialBonusArg = 10, data = '{"bonus":[{"11":3}],"sell_price":140,"bnpc":[3006],"instance_content":[204],
 "cond_bonus":{"SpecialBonus":3,"bonus":[{"1":1}]}}' WHERE Key = 142;
UPDATE Item SET data = '{"action":[{"3":{"rate":"5","limit":"20"}},{"11":{"rate":"3","limit":"10"}}],
 "action_hq":[{"3":{"rate":"6","limit":"25"}},{"11":{"rate":"4","limit":"12"}}],"sell_price":4,"shopnpc":[1102,2203],
 "quest":[517],"achievement":[704]}' WHERE Key = 301;
UPDATE Item SET data = '{"action":[{"3":{"rate":"6","limit":"30"}}],"sell_price":9,"shopnpc":[2102,2203],"quest":[511]}' WHERE Key = 302;
UPDATE Item SET data = '{"action":[{"7":{"rate":"30","limit":"200"}}],"RecastTime":150,"sell_price":6,
 "shopnpc":[1102,1202]}' WHERE Key = 311;
UPDATE Item SET data = '{"action":[{"8":{"rate":"20","limit":"150"}}],"RecastTime":150,"sell_price":12,"shopnpc":[1202]}' WHERE Key = 312;
UPDATE Item SET Purify = 1, data = '{"shopnpc":[1102],"bnpc":[3001,3003],"quest":[513],"instance_content":[201],"recipe":[803],
 "sell_price":2}' WHERE Key = 401;
UPDATE Item SET data = '{"bnpc":[3001],"recipe":[802,803],"sell_price":1}' WHERE Key = 402;
UPDATE Item SET data = '{"sell_price":3}' WHERE Key = 403;
UPDATE Item SET data = '{"shopnpc":[1102,2103],"recipe":[801,802,803,804,807],"sell_price":1}' WHERE Key = 411;
UPDATE Item SET data = '{"shopnpc":[2103],"recipe":[804,805,806,807],"sell_price":1}' WHERE Key = 412;
UPDATE Item SET data = '{"recipe":[804,807],"bnpc":[3002],"sell_price":8}' WHERE Key = 421;
UPDATE Item SET data = '{"recipe":[801,806],"sell_price":4}' WHERE Key = 422;
UPDATE Item SET data = '{"recipe":[801,804,805]}' WHERE Key = 431;
UPDATE Item SET data = '{"recipe":[806,807]}' WHERE Key = 432;
UPDATE Item SET data = '{"shopnpc":[2202],"quest":[501]}' WHERE Key = 901;
