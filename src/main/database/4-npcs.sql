-- NPCs. Each area (11, 12, 21, 22) has an event NPC (x01), a shop NPC that also gives quests
-- (x02) and a shop-only NPC (x03); each stands in one place. Battle NPCs are 3001-3008.
INSERT INTO ENpcResident (Key, area, has_shop, has_quest, SGL_en, data) VALUES
 (1101, '11', 0, 1, 'Elder Maren', '{"coordinate":{"11":[["10.2","12.8"]]},"client_quest":[501,502,507,508,515,516],
 "quest":[501,502,503,504,505,507,508,515]}'),
 (1102, '11', 1, 1, 'Trader Olli', '{"coordinate":{"11":[["11.5","13.1"]]},"quest":[501,507],
 "shop":[{"4001":[{"101":[0,0,0]},{"103":[0,0,0]},{"301":[0,0,0]},{"311":[0,0,0]},{"401":[0,0,0]},{"411":[0,0,0]}]}]}'),
 (1103, '11', 1, 0, 'Dagna Emberhand', '{"coordinate":{"11":[["12.0","14.4"]]},
 "shop":[{"4002":[{"102":[0,0,0]},{"104":[0,0,0]},{"122":[0,0,0]}]}]}'),
 (1201, '12', 0, 1, 'Warden Fenn', '{"coordinate":{"12":[["20.1","8.3"]]},"client_quest":[503,504],"quest":[503,504,516]}'),
 (1202, '12', 1, 1, 'Herbalist Ysa', '{"coordinate":{"12":[["21.4","9.0"]]},"client_quest":[509],"quest":[504,509,510],
 "shop":[{"4003":[{"311":[0,0,0]},{"312":[0,0,0]}]}]}'),
 (1203, '12', 1, 0, 'Fletcher Bram', '{"coordinate":{"12":[["22.7","9.9"]]},"client_quest":[510],
 "shop":[{"4004":[{"111":[0,0,0]},{"121":[0,0,0]}]}]}'),
 (2101, '21', 0, 1, 'Harbormaster Coll', '{"coordinate":{"21":[["5.5","30.2"]]},"client_quest":[505,506,517],
 "quest":[505,506,517]}'),
 (2102, '21', 1, 1, 'Fishwife Nessa', '{"coordinate":{"21":[["6.1","31.0"]]},"client_quest":[511],"quest":[506,511],
 "shop":[{"4005":[{"302":[0,0,0]}]}]}'),
 (2103, '21', 1, 0, 'Chandler Pim', '{"coordinate":{"21":[["7.3","29.4"]]},"shop":[{"4006":[{"411":[0,0,0]},{"412":[0,0,0]}]}]}'),
 (2201, '22', 0, 1, 'Miner Tobb', '{"coordinate":{"22":[["15.0","18.6"]]},"client_quest":[512,518],"quest":[512,518]}'),
 (2202, '22', 1, 1, 'Quartermaster Hale', '{"coordinate":{"22":[["16.2","19.0"]]},"client_quest":[513,514],"quest":[513,514],
 "shop":[{"4007":[{"101":[0,0,0]},{"131":[120,80,40]},{"141":[0,0,0]},{"901":[0,0,0]}]}]}'),
 (2203, '22', 1, 0, 'Cook Wenna', '{"coordinate":{"22":[["14.4","17.7"]]},"shop":[{"4008":[{"301":[0,0,0]},{"302":[0,0,0]}]}]}');
UPDATE ENpcResident SET path = 'npc/' || Key, has_condition_shop = (Key = 2202);
INSERT INTO ENpcResident_PlaceName SELECT N.Key, P.Key, P.region FROM ENpcResident N JOIN PlaceName P ON P.Key = N.area;
INSERT INTO ENpcResident_Quest SELECT J.value, Q.Key FROM Quest Q, json_each(Q.data, '$.enpc') J;
INSERT INTO Shop (Key, BeastTribe, Quest, Name_en) VALUES (4001, 0, 0, 'Olli''s Wares'), (4002, 0, 0, 'Emberhand Forge'),
 (4003, 0, 0, 'Herbs and Tonics'), (4004, 0, 0, 'Bows and Staves'), (4005, 0, 0, 'Fresh Catch'),
 (4006, 0, 0, 'Candles and Shards'), (4007, 1, 513, 'Company Supplies'), (4008, 0, 0, 'Hot Meals');

-- data.region maps a region to its areas and their levels; nonpop lists areas the NPC shows up in only now and then.
INSERT INTO BNpcName (Key, area, SGL_en, data) VALUES
 (3001, '11,12', 'Cave Rat', '{"region":{"1":{"11":["3","5"],"12":["4"]}},"nonpop":[12],"item":[401,402]}'),
 (3002, '12', 'Ember Drake', '{"region":{"1":{"12":["16"]}},"item":[101,421],"instance_contents":[201]}'),
 (3003, '12', 'Drake Whelp', '{"region":{"1":{"12":["14","15"]}},"item":[401],"instance_contents":[201]}'),
 (3004, '11', 'Moss Troll', '{"region":{"1":{"11":["10"]}},"item":[131],"instance_contents":[202]}'),
 (3005, '21', 'Archive Golem', '{"region":{"2":{"21":["20"]}},"item":[122],"instance_contents":[203]}'),
 (3006, '22', 'Glass Wraith', '{"region":{"2":{"22":["25"]}},"item":[142],"instance_contents":[204]}'),
 (3007, '21', 'Storm Drake', '{"region":{"2":{"21":["20"]}},"item":[112],"instance_contents":[205]}'),
 (3008, '22', 'Stone Giant', '{"region":{"2":{"22":["30"]}},"item":[102],"instance_contents":[206]}');
UPDATE BNpcName SET path = 'mob/' || Key;
INSERT INTO BNpcName_PlaceName SELECT B.Key, P.Key, P.region FROM BNpcName B, json_each(B.data, '$.region') R,
 json_each(R.value) A JOIN PlaceName P ON P.Key = A.key;
