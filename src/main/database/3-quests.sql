-- Quests 501-518. Quest.ClassJob is a ClassJobCategory key, Client an ENpcResident key, Area a
-- PlaceName key. Categories 11-19 list their quests by area (JOURNAL_CATEGORY_QUEST_SUB_AREA_*),
-- the other categories by genre.
INSERT INTO JournalSection (Key, Name_en) VALUES (1, 'Main Story'), (2, 'Side Stories'), (3, 'Other Tasks');
INSERT INTO JournalCategory (Key, Section, Label, Name_en) VALUES
 (1, 1, 'QUEST_MAIN', 'Chapter One'), (2, 1, 'QUEST_MAIN', 'Chapter Two'),
 (11, 2, 'QUEST_SUB', 'Greenvale Tales'), (12, 2, 'QUEST_SUB', 'Dunmark Tales'),
 (21, 3, 'GUILD', 'Guild Work'), (22, 3, 'DAILY', 'Daily Errands');
INSERT INTO JournalGenre (Key, Category, Name_en) VALUES
 (1, 1, 'Awakening'), (2, 1, 'Gathering Storm'), (3, 2, 'Crossroads'), (11, 11, 'Greenvale'), (12, 12, 'Dunmark'),
 (21, 21, 'Smithing Orders'), (22, 21, 'Hunting Orders'), (23, 22, 'Errands');

INSERT INTO Quest (Key, Genre, Area, Client, ClassJob, ClassLevel, Gil, Sort, WebType, Name_en) VALUES
 (501, 1, 11, 1101, 1, 1, 200, 1, 1, 'Embers of the Past'),
 (502, 1, 11, 1101, 1, 2, 220, 2, 1, 'A Spark in Mossford'),
 (503, 2, 12, 1201, 1, 5, 300, 3, 1, 'Smoke over Thornwood'),
 (504, 2, 12, 1201, 1, 8, 340, 4, 1, 'The Drake Stirs'),
 (505, 3, 21, 2101, 1, 12, 500, 5, 1, 'Into the Hollow'),
 (506, 3, 21, 2101, 1, 14, 520, 6, 1, 'Salt and Ash'),
 (507, 11, 11, 1101, 1, 3, 100, 0, 2, 'The Lost Goat'),
 (508, 11, 11, 1101, 1, 4, 100, 0, 2, 'Mossy Letters'),
 (509, 11, 12, 1202, 1, 6, 120, 0, 2, 'Thorns and Roses'),
 (510, 11, 12, 1203, 1, 7, 120, 0, 2, 'The Fletcher''s Favor'),
 (511, 12, 21, 2102, 1, 11, 150, 0, 2, 'Nets at Dawn'),
 (512, 12, 22, 2201, 1, 13, 150, 0, 2, 'Red Cliff Echoes'),
 (513, 21, 22, 2202, 33, 8, 180, 0, 4, 'Quench the Blade'),
 (514, 21, 22, 2202, 33, 10, 200, 0, 4, 'Ingots for Hale'),
 (515, 22, 11, 1101, 30, 4, 90, 0, 1, 'Rat Trouble'),
 (516, 22, 12, 1101, 30, 12, 160, 0, 1, 'Whelp Hunt'),
 (517, 23, 21, 2101, 1, 2, 40, 0, 1, 'Bread Delivery'),
 (518, 23, 22, 2201, 1, 9, 60, 0, 1, 'Stew for the Miners');
UPDATE Quest SET path = 'quest/' || Key;

UPDATE Quest SET ExpBonus = 100, CompanyPointType = 1, CompanyPointNum = 50, BeastTribe = 1, BeastReputationValueNum = 20,
 AllaganTomestoneCondition = 1, ClassLevelUpperLimit = 50,
 data = '{"exp":1200,"Item":[{"101":{"num":1}},{"141":{"num":1,"ClassJobCategory":30}}],
 "OptionalItem":[{"301":{"num":3}},{"311":{"num":2,"hq":1}}],"Crystal":[{"411":{"num":5}}],"Currency":[{"901":{"num":50}}],
 "classjob":[{"ClassJobCategory":30,"level":1},{"ClassJobCategory":31,"level":1}],"first_class":{"eq":1},
 "instance_contents":{"OR":[201,202]},"GrandCompany":1,"GrandCompanyRank":1,"PostQuest":[502],"enpc":[1101,1102],
 "achievement":[701],"Emote":1,"Action":1,"Trait":1,"GeneralAction":[1],"QuestRewardOther":1,
 "AllaganTomestoneNum":10,"AllaganTomestoneType":1,"ItemArrayType":1}' WHERE Key = 501;
UPDATE Quest SET data = '{"exp":400,"Item":[{"103":{"num":1}}],"PrevQuest":[501],"PostQuest":[503],"enpc":[1101]}' WHERE Key = 502;
UPDATE Quest SET data = '{"exp":600,"Item":[{"311":{"num":3}}],"PrevQuest":[502],"PostQuest":[504],"enpc":[1201]}' WHERE Key = 503;
UPDATE Quest SET data = '{"exp":800,"Crystal":[{"411":{"num":3}}],"PrevQuest":[503],"PostQuest":[505],"enpc":[1201,1202]}' WHERE Key = 504;
UPDATE Quest SET data = '{"exp":1000,"Item":[{"132":{"num":1}}],"PrevQuest":[504],"PostQuest":[506],"enpc":[2101],
 "achievement":[703]}' WHERE Key = 505;
UPDATE Quest SET data = '{"exp":1100,"PrevQuest":[505],"enpc":[2101,2102],"instance_contents":{"AND":[201,203]}}' WHERE Key = 506;
UPDATE Quest SET data = '{"exp":150,"Item":[{"301":{"num":2}}],"enpc":[1102]}' WHERE Key = 507;
UPDATE Quest SET data = '{"exp":150,"Currency":[{"901":{"num":10}}],"enpc":[1101]}' WHERE Key = 508;
UPDATE Quest SET data = '{"exp":200,"Item":[{"312":{"num":1}}],"enpc":[1202]}' WHERE Key = 509;
UPDATE Quest SET data = '{"exp":200,"enpc":[1202]}' WHERE Key = 510;
UPDATE Quest SET data = '{"exp":300,"Item":[{"302":{"num":2}}],"enpc":[2102]}' WHERE Key = 511;
UPDATE Quest SET data = '{"exp":300,"enpc":[2201]}' WHERE Key = 512;
UPDATE Quest SET data = '{"exp":"250-500","Item":[{"401":{"num":5}}],"enpc":[2202]}' WHERE Key = 513;
UPDATE Quest SET data = '{"exp":"300-600","enpc":[2202]}' WHERE Key = 514;
UPDATE Quest SET data = '{"exp":200,"enpc":[1101]}' WHERE Key = 515;
UPDATE Quest SET data = '{"exp":500,"enpc":[1201]}' WHERE Key = 516;
UPDATE Quest SET data = '{"exp":100,"Item":[{"301":{"num":1}}],"enpc":[2101]}' WHERE Key = 517;
UPDATE Quest SET data = '{"exp":180,"enpc":[2201]}' WHERE Key = 518;
