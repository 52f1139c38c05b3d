-- Duties 201-206. InstanceContent.Type is the LsDefine INSTANCECONTENT_TYPE_* kind, ContentType the
-- group the duty search lists first; Dungeons span two versions, Trials one.
INSERT INTO ExVersion (Key, Text_en) VALUES (1, 'First Era'), (2, 'Second Era');
INSERT INTO ContentType (Key, Name_en) VALUES (1, 'Dungeons'), (2, 'Trials');
INSERT INTO InstanceContentType (Type, Sortkey) VALUES (1, 3), (2, 1), (3, 5), (4, 2), (5, 6), (6, 7), (7, 8);
INSERT INTO ContentRoulette (Key, Name_en) VALUES (1, 'Random Dungeon'), (2, 'Random Trial');
INSERT INTO Colosseum VALUES (1, 100, 10, 50, 5);
INSERT INTO Frontline VALUES (1, '[500,400,300]', '[50,40,30]'), (4, '[600,450,300]', '[60,45,30]');
INSERT INTO Frontline01 VALUES (1, '[500,400,300]', '[50,40,30]');
INSERT INTO Frontline02 VALUES (1, '[500,400,300]', '[50,40,30]');
INSERT INTO GuildOrder VALUES (1, 100, 200, 50, 80);
INSERT INTO ManeuversReward VALUES (1, 300, 30, 150, 15);

INSERT INTO InstanceContent (Key, Type, ContentType, ExVersion, Sortkey, LevelMin, LevelMax, Time, RandomContentType,
 FinderPartyCondition, PartyMemberCount, TankCount, HealerCount, AttackerCount, RangeCount, DifferentiateDPS, PartyCount,
 FreeRole, ItemLevel, Area, AcceptClassJobCategory, is_koeru_usually, Name_en, Description_en) VALUES
 (201, 2, 1, 1, 1, 15, 50, 90, 1, 1, 4, 1, 1, 1, 1, 0, 1, 1, 10, 12, 2, 1, 'Ember Hollow',
  'A cave kept warm by a sleeping drake.'),
 (202, 2, 1, 1, 2, 10, 10, 60, 1, 0, 4, 1, 1, 2, 0, 0, 1, 0, 0, 11, 2, 0, 'Mossy Cellars',
  'Flooded cellars under an old manor.'),
 (203, 2, 1, 2, 3, 20, 50, 90, 1, 0, 4, 1, 1, 1, 1, 0, 1, 0, 15, 21, 2, 0, 'Sunken Archive',
  'A library the sea took back.'),
 (204, 2, 1, 2, 4, 25, 50, 90, 1, 0, 4, 1, 1, 1, 1, 1, 1, 0, 18, 22, 2, 0, 'Glass Spire',
  'A tower of dark glass above the cliffs.'),
 (205, 4, 2, 1, 1, 20, 50, 60, 2, 0, 4, 1, 1, 1, 1, 0, 1, 0, 0, 21, 2, 0, 'Trial of the Storm Drake',
  'Face the drake that rides the storms.'),
 (206, 4, 2, 1, 2, 30, 50, 60, 2, 0, 4, 1, 1, 1, 1, 0, 1, 0, 20, 22, 2, 0, 'Trial of the Stone Giant',
  'Topple the giant of the red cliffs.');
UPDATE InstanceContent SET path = 'duty/' || Key;
UPDATE InstanceContent SET EnableUsingItem = 1, EnableLootMode = 1 WHERE Key = 201;

-- Boss rewards: tomestones (ClearA-C), reward items and treasure boxes; Map holds the boxes found on the way.
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3002],"SubBNpcNames":[3003],"ClearA":10,"ClearB":5,
 "RewardItems":[{"Item":101,"has_rate_condition":1,"is_week_restriction_one":0},
 {"Item":132,"Quest":505,"has_rate_condition":0,"is_week_restriction_one":1},{"Item":401,"Quest":599}],
 "Treasure":[{"Item":[101,401],"Currency":[931],"coordinate":["10.5","12.0"],"WeekRestrictionIndex":-1},
 {"Item":[132],"Currency":[931,932],"coordinate":["11.0","12.5"],"WeekRestrictionIndex":0}]},
 "MiddleBoss":[{"BNpcNames":[3003],"ClearA":2,
 "Treasure":[{"Item":[401,421],"Currency":[931],"coordinate":["6.0","8.5"],"WeekRestrictionIndex":-1}]}],
 "Map":[{"Item":[411],"Currency":[931],"coordinate":["4.0","5.0"],"WeekRestrictionIndex":-1}]}' WHERE Key = 201;
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3004],"ClearA":5,
 "Treasure":[{"Item":[131],"Currency":[931],"coordinate":["9.0","9.0"],"WeekRestrictionIndex":-1}]}}' WHERE Key = 202;
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3005],"ClearA":8,
 "Treasure":[{"Item":[122],"Currency":[931],"coordinate":["3.2","4.1"],"WeekRestrictionIndex":-1}]}}' WHERE Key = 203;
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3006],"ClearB":6,
 "Treasure":[{"Item":[142],"Currency":[932],"coordinate":["7.7","2.3"],"WeekRestrictionIndex":-1}]}}' WHERE Key = 204;
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3007],"ClearA":10,
 "Treasure":[{"Item":[112],"Currency":[931],"coordinate":["8.0","8.0"],"WeekRestrictionIndex":-1}]}}' WHERE Key = 205;
UPDATE InstanceContent SET data = '{"Boss":{"BNpcNames":[3008],"ClearC":3,
 "Treasure":[{"Item":[102],"Currency":[933],"coordinate":["8.0","8.0"],"WeekRestrictionIndex":-1}]}}' WHERE Key = 206;
