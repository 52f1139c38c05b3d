-- Recipes 801-807 and gathering 601-606. Recipe and gathering data list {itemKey: count} pairs.
INSERT INTO CraftType (Key, ClassJob) VALUES (1, 8), (2, 9);
INSERT INTO NotebookDivision (Key, Name_en) VALUES (0, '1-5'), (1, '6-10'), (2, '11-15'), (3, '16-20');
INSERT INTO RecipeElement (Key, Name_en) VALUES (1, 'Fire-aspected'), (2, 'Water-aspected');
INSERT INTO SecretRecipeBook (Key, Text_en) VALUES (1, 'Smithing Secrets I');
INSERT INTO Status (Key, Name_en) VALUES (1, 'Steady Hand');

INSERT INTO Recipe (Key, CraftItemId, CraftType, Level, levelView, Number, data) VALUES
 (801, 103, 2, 3, 3, 1, '{"work_max":30,"quality_max":600,"material_point":10,"Item":[{"422":1},{"431":1}],"Crystal":[{"411":1}]}'),
 (802, 422, 2, 4, 4, 2, '{"work_max":20,"quality_max":400,"material_point":5,"Item":[{"402":3}],"Crystal":[{"411":1}]}'),
 (803, 421, 2, 8, 8, 3, '{"work_max":40,"quality_max":800,"material_point":15,"Item":[{"401":3},{"402":1}],"Crystal":[{"411":2}]}'),
 (804, 101, 2, 9, 9, 4, '{"work_max":60,"quality_max":1200,"material_point":40,"Item":[{"421":2},{"431":1}],
  "Crystal":[{"411":3},{"412":1}]}'),
 (805, 111, 1, 2, 2, 1, '{"work_max":25,"quality_max":500,"material_point":8,"Item":[{"431":2}],"Crystal":[{"412":1}]}'),
 (806, 121, 1, 7, 7, 2, '{"work_max":35,"quality_max":700,"material_point":12,"Item":[{"432":2},{"422":1}],"Crystal":[{"412":1}]}'),
 (807, 112, 1, 10, 10, 3, '{"work_max":45,"quality_max":900,"material_point":20,"Item":[{"432":1},{"421":1}],
  "Crystal":[{"411":1},{"412":1}]}');
UPDATE Recipe SET Element = 1 WHERE Key = 803;
UPDATE Recipe SET levelDiff = 1, Meister = 1, NeedSecretRecipeBook = 1, NeedCraftmanship = 40, NeedControl = 30,
 NeedStatus = 1, NeedEquipItem = 104, CanAutoCraft = 0, CanMasterpiece = 1 WHERE Key = 804;
UPDATE Recipe SET path = 'recipe/' || Key;

-- data: the spots, as a tree of region, area and spot (PlaceName keys).
INSERT INTO GatheringType (Key, Text_en) VALUES (1, 'Mining'), (2, 'Logging');
INSERT INTO GatheringSubCategory (Key, Name_en) VALUES (1, 'Ores'), (2, 'Buried Relics');
INSERT INTO Gathering (Key, Item, GatheringType, GatheringSubCategory, Level, levelView, levelDiff, is_hidden,
 GatheringNotebookList, GatheringItemNo, data) VALUES
 (601, 401, 1, 1, 4, 4, 0, 0, 1, 1, '{"GatheringPoints":[{"key":"1","level":0,"children":[{"key":"11","level":0,
  "children":[{"key":"111","level":4}]}]}]}'),
 (602, 402, 1, 1, 2, 2, 0, 0, 1, 2, '{"GatheringPoints":[{"key":"1","level":0,"children":[{"key":"11","level":0,
  "children":[{"key":"111","level":2}]}]},{"key":"2","level":0,"children":[{"key":"22","level":0,
  "children":[{"key":"221","level":3}]}]}]}'),
 (603, 403, 1, 1, 8, 8, 0, 0, 2, 1, '{"GatheringPoints":[{"key":"2","level":0,"children":[{"key":"22","level":0,
  "children":[{"key":"221","level":8}]}]}]}'),
 (604, 101, 1, 2, 9, 9, 1, 1, 2, 2, '{"GatheringPoints":[{"key":"2","level":0,"children":[{"key":"22","level":0,
  "children":[{"key":"221","level":9}]}]}]}'),
 (605, 431, 2, 0, 3, 3, 0, 0, 3, 1, '{"GatheringPoints":[{"key":"1","level":0,"children":[{"key":"12","level":0,
  "children":[{"key":"121","level":3}]}]}]}'),
 (606, 432, 2, 0, 7, 7, 0, 0, 4, 1, '{"GatheringPoints":[{"key":"1","level":0,"children":[{"key":"12","level":0,
  "children":[{"key":"121","level":7}]}]}]}');
UPDATE Gathering SET path = 'gathering/' || Key;
