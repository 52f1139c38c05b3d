-- The data version is read as "yyyy-MM-dd HH:mm:ss Z" (UpdateChecker), here 1714564800 in epoch seconds.
INSERT INTO app_data VALUES ('1', '2024-05-01 12:00:00 +0000', 1);

-- Every LsDefine.NAMES entry. Ids name rows of the tables below, or of the row files.
INSERT INTO LodestoneSystemDefine VALUES
 ('GRAND_COMPANY_MAELSTROM', '1'), ('GRAND_COMPANY_ORDER_OF_TWIN_ADDER', '2'), ('GRAND_COMPANY_IMMORTAL_FLAMES', '3'),
 ('ITEM_CATEGORY_WEAPON', '1'), ('ITEM_CATEGORY_WEAPON_MAGIC', '2'), ('ITEM_CATEGORY_SHIELD', '3'),
 ('ITEM_CATEGORY_ARMOR', '4'), ('ITEM_CATEGORY_FOOD', '5'), ('ITEM_CATEGORY_USABLE_PARAM', '6'),
 ('ITEM_CATEGORY_USABLE_STATUS', '7'), ('ITEM_CATEGORY_POTION', '8'), ('ITEM_CATEGORY_ETHER', '9'),
 ('ITEM_CATEGORY_ELIXER', '10'), ('ITEM_CATEGORY_CRYSTAL', '11'), ('ITEM_CATEGORY_CRAFT_MATERIAL', '12'),
 ('ITEM_CATEGORY_MATERIA', '13'), ('ITEM_CATEGORY_STAIN', '14'), ('ITEM_CATEGORY_COMMON', '15'),
 ('ITEM_CATEGORY_BAIT', '16'), ('ITEM_UICATEGORY_MEAL', '30'),
 ('ITEM_ALLIANCE_MEDAL', '901'), ('ITEM_ALLIANCE_MEDAL2', '902'), ('ITEM_CRAFTER_TOKEN_A', '903'),
 ('ITEM_CRAFTER_TOKEN_B', '904'), ('ITEM_CRAFTER_TOKEN_C', '905'), ('ITEM_GATHERER_TOKEN_A', '906'),
 ('ITEM_GATHERER_TOKEN_B', '907'), ('ITEM_GATHERER_TOKEN_C', '908'), ('ITEM_CURRENCY_RETAINER_TIP', '909'),
 ('ITEM_CURRENCY_AMALJAA_TOKEN', '910'), ('ITEM_CURRENCY_SYLPH_TOKEN', '911'), ('ITEM_CURRENCY_KOBOLD_TOKEN', '912'),
 ('ITEM_CURRENCY_SAHAGIN_TOKEN', '913'), ('ITEM_CURRENCY_IXAL_TOKEN', '914'), ('ITEM_CURRENCY_VANUVANU_TOKEN', '915'),
 ('ITEM_CURRENCY_VATH_TOKEN', '916'), ('ITEM_CURRENCY_MOOGLE_TOKEN', '917'), ('ITEM_CURRENCY_KOJIN_TOKEN', '918'),
 ('ITEM_CURRENCY_ANANTA_TOKEN', '919'), ('ITEM_GOLDSAUCERCOIN', '920'), ('ITEM_PVP_TOKEN', '921'),
 ('ITEM_SOULCRYSTAL', '99'),
 ('ITEM_RARITY_COMMON', '1'), ('ITEM_RARITY_UNCOMMON', '2'), ('ITEM_RARITY_RARE', '3'), ('ITEM_RARITY_EPIC', '4'),
 ('ITEM_RARITY_LEGENDARY', '5'), ('ITEM_RARITY_ARTIFACT', '6'), ('ITEM_RARITY_MAGIC', '7'),
 ('BASE_PARAM_EXP_BONUS', '50'), ('ITEM_SPCECIAL_BONUS_HQ', '1'), ('ITEM_SPCECIAL_BONUS_SERIES', '2'),
 ('ITEM_SPCECIAL_BONUS_SERIES_LV_LIMIT', '3'),
 ('JOURNAL_CATEGORY_QUEST_SUB_AREA_BEGIN', '11'), ('JOURNAL_CATEGORY_QUEST_SUB_AREA_LAST', '19'),
 ('QUEST_REWARD_ITEM_ARRAY_TYPE_ALL', '1'), ('QUEST_REWARD_ITEM_ARRAY_TYPE_GRAND_COMPANY', '2'),
 ('QUEST_REWARD_ITEM_ARRAY_TYPE_SEX', '3'), ('QUEST_REWARD_ITEM_ARRAY_TYPE_RACE', '4'),
 ('QUEST_REWARD_ITEM_ARRAY_TYPE_WORK', '5'), ('QUEST_REWARD_ITEM_ARRAY_BEAST_DAILY', '6'),
 ('ITEM_ALLAGAN_TOMESTONE_A', '931'), ('ITEM_ALLAGAN_TOMESTONE_B', '932'), ('ITEM_ALLAGAN_TOMESTONE_C', '933'),
 ('ACHIEVEMENT_KIND_LEGACY', '9'),
 ('CLASS_JOB_CATEGORY_INVALID', '0'), ('CLASS_JOB_CATEGORY_ALL', '1'), ('CLASS_JOB_CATEGORY_BATTLE', '2'),
 ('FINDERPARTYCONDITION_FREE', '0'), ('FINDERPARTYCONDITION_FULL_MEMBER', '1'),
 ('FINDERPARTYCONDITION_NOT_FULL_MEMBER', '2'), ('FINDERPARTYCONDITION_SET_UP_TO_LIMIT', '3'),
 ('LDS_LEVEL_CAP', '50'), ('LDS_ALLAGAN_TOMESTONE_00', '1'), ('LDS_ALLAGAN_TOMESTONE_01', '2'),
 ('LDS_ALLAGAN_TOMESTONE_02', '3'),
 ('INSTANCECONTENT_TYPE_RAID', '1'), ('INSTANCECONTENT_TYPE_DUNGEON', '2'), ('INSTANCECONTENT_TYPE_GUILD_ORDER', '3'),
 ('INSTANCECONTENT_TYPE_BATTLE', '4'), ('INSTANCECONTENT_TYPE_COLOSSEUM', '5'), ('INSTANCECONTENT_TYPE_FRONTLINE', '6'),
 ('INSTANCECONTENT_TYPE_MANEUVERS', '7'), ('INSTANCECONTENT_ID_GUILDORDER_DUMMY', '60000'),
 ('FRONTLINE01_REWARDKEY_1', '1'), ('FRONTLINE04_REWARDKEY_1', '4'), ('MANEUVERS_ID_REWARDKEY_1', '1'),
 ('QUEST_WEBTYPE_1', '1'), ('QUEST_WEBTYPE_2', '2'), ('QUEST_WEBTYPE_3', '3'), ('QUEST_WEBTYPE_4', '4'),
 ('QUEST_WEBTYPE_5', '5'), ('QUEST_WEBTYPE_6', '6'), ('QUEST_WEBTYPE_7', '7'), ('QUEST_WEBTYPE_9', '9'),
 ('QUEST_WEBTYPE_10', '10'), ('QUEST_WEBTYPE_11', '11'),
 ('FRONTLINE01_ID_1', '70001'), ('FRONTLINE02_ID_1', '70002'), ('FRONTLINE03_ID_1', '70003'), ('FRONTLINE04_ID_1', '70004');

-- Places: regions (region 0) hold areas, areas hold spots.
INSERT INTO PlaceName (Key, region, SGL_en) VALUES
 (1, 0, 'Greenvale'), (2, 0, 'Dunmark'),
 (11, 1, 'Mossford'), (12, 1, 'Thornwood'), (21, 2, 'Saltmere'), (22, 2, 'Red Cliffs'),
 (111, 1, 'Mossford Quarry'), (121, 1, 'Thornwood Grove'), (211, 2, 'Saltmere Shallows'), (221, 2, 'Old Battlefield');

-- Classes and jobs; Label names the class/job icon (AppResources classjob_icon_<label>).
INSERT INTO ClassJob (Key, Label, IsJob, UIPriority, Name_en, Abbreviation_en) VALUES
 (1, 'gladiator', 0, 1, 'Swordhand', 'SWD'), (2, 'conjurer', 0, 3, 'Mender', 'MND'),
 (3, 'archer', 0, 2, 'Bowman', 'BOW'), (4, 'knight', 1, 1, 'Shieldknight', 'SHK'),
 (8, 'woodworker', 0, 10, 'Woodwright', 'WDW'), (9, 'blacksmith', 0, 11, 'Smith', 'SMT'),
 (16, 'miner', 0, 20, 'Delver', 'DLV'), (17, 'harvester', 0, 21, 'Reaper', 'RPR'),
 (18, 'fisherman', 0, 22, 'Angler', 'ANG');
INSERT INTO ClassJobCategory (Key, classjob, Name_en) VALUES
 (1, ',1,2,3,4,8,9,16,17,18,', 'All Classes'), (2, ',1,2,3,4,', 'Fighting Classes'),
 (30, ',1,3,4,', 'Warriors'), (31, ',2,', 'Casters'), (32, ',16,17,18,', 'Gatherers'), (33, ',8,9,', 'Crafters'),
 (40, ',1,4,', 'Swordhand Shieldknight');

INSERT INTO GrandCompany (Key, SGL_en) VALUES (1, 'Tidewardens'), (2, 'Grove Compact'), (3, 'Ember Legion');
INSERT INTO GCRankLimsaMaleText (Key, SGL_en) VALUES (1, 'Recruit'), (2, 'Private'), (3, 'Corporal'), (4, 'Sergeant'), (5, 'Lieutenant');
INSERT INTO GCRankLimsaFemaleText SELECT * FROM GCRankLimsaMaleText;
INSERT INTO GCRankGridaniaMaleText SELECT * FROM GCRankLimsaMaleText;
INSERT INTO GCRankGridaniaFemaleText SELECT * FROM GCRankLimsaMaleText;
INSERT INTO GCRankUldahMaleText SELECT * FROM GCRankLimsaMaleText;
INSERT INTO GCRankUldahFemaleText SELECT * FROM GCRankLimsaMaleText;
-- A free company's reputation with each company: the row with the highest CurrentPoint not above it.
INSERT INTO FCReputation (Key, Color, CurrentPoint, NextPoint, Text_en) VALUES
 (1, 0, 0, 1000, 'Neutral'), (2, 0, 1000, 3000, 'Recognized'), (3, 0, 3000, 6000, 'Friendly'),
 (4, 0, 6000, 10000, 'Trusted'), (5, 0, 10000, 10000, 'Honored');
INSERT INTO GuardianDeity (Key, Name_en) VALUES (1, 'Orran'), (2, 'Selith'), (3, 'Vaskar'), (4, 'Miriel'),
 (5, 'Thenn'), (6, 'Caldor'), (7, 'Ysolde'), (8, 'Brannoc'), (9, 'Ilvara'), (10, 'Doruun'), (11, 'Feyra'), (12, 'Korvath');
INSERT INTO Town (Key, Name_en) VALUES (1, 'Port Lantern'), (2, 'Greenhold'), (3, 'Sunreach');
INSERT INTO Title (Key, Male_en, Female_en, Front_en) VALUES
 (1, 'Emberborn', 'Emberborn', 1), (2, 'Lord of the Hollow', 'Lady of the Hollow', 0), (3, 'the Storyteller', 'the Storyteller', 0);

-- Names the item and quest data refer to.
INSERT INTO BaseParam (Key, Name_en) VALUES (1, 'Strength'), (2, 'Dexterity'), (3, 'Vitality'), (4, 'Intelligence'),
 (5, 'Mind'), (7, 'HP'), (8, 'MP'), (10, 'Critical Hit'), (11, 'Determination'), (50, 'EXP Bonus');
INSERT INTO Action (Key, Name_en) VALUES (1, 'Flame Slash');
INSERT INTO Emote (Key, Name_en) VALUES (1, 'Salute');
INSERT INTO GeneralAction (Key, Name_en) VALUES (1, 'Sprint');
INSERT INTO Trait (Key, Name_en) VALUES (1, 'Ember Heart');
INSERT INTO QuestRewardOther (Key, Name_en) VALUES (1, 'Stable Access');
INSERT INTO QuestWebType (Key, Text_en) VALUES (1, 'Story'), (2, 'Side Story'), (3, 'Hunting Log'), (4, 'Guild Task');
INSERT INTO QuestWebEx (Key, Name_en) VALUES (599, 'A Forgotten Errand');
INSERT INTO BeastTribe (Key, SGL_en, ReputationValue_en) VALUES (1, 'Mossfolk', 'Reputation');
