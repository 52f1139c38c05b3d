-- The bundled database: every table and column the app reads. Text columns come in the four
-- languages of Languages.LANGUAGES (ja, en, fr, de); the row files fill the _en columns and
-- 9-languages.sql copies them to the others. Numbers default to 0.
CREATE TABLE app_data (schema_version TEXT, data_version TEXT, data_sequence_no INTEGER);
CREATE TABLE LodestoneSystemDefine (DefineName TEXT PRIMARY KEY, DefineValue TEXT);

-- items
CREATE TABLE Item (Key INTEGER PRIMARY KEY, Category INTEGER DEFAULT 0, UICategory INTEGER DEFAULT 0,
  Level INTEGER DEFAULT 0, EquipLevel INTEGER DEFAULT 0, Rarity INTEGER DEFAULT 1, HQ INTEGER DEFAULT 0,
  SpecialBonus INTEGER DEFAULT 0, Series INTEGER DEFAULT 0, Slot INTEGER DEFAULT 0,
  Damage INTEGER DEFAULT 0, Damage_hq INTEGER DEFAULT 0, Defense INTEGER DEFAULT 0, Defense_hq INTEGER DEFAULT 0,
  MagicDamage INTEGER DEFAULT 0, MagicDamage_hq INTEGER DEFAULT 0, MagicDefense INTEGER DEFAULT 0,
  MagicDefense_hq INTEGER DEFAULT 0, ShieldRate INTEGER DEFAULT 0, ShieldRate_hq INTEGER DEFAULT 0,
  ShieldBlockRate INTEGER DEFAULT 0, ShieldBlockRate_hq INTEGER DEFAULT 0, Price INTEGER DEFAULT 0,
  PriceMin INTEGER DEFAULT 0, MirageItem INTEGER DEFAULT 0, Salvage INTEGER DEFAULT 0, Purify INTEGER DEFAULT 0,
  SearchCategory INTEGER DEFAULT 0, MateriaProhibition INTEGER DEFAULT 0, SpecialBonusArg INTEGER DEFAULT 0,
  SortId INTEGER DEFAULT 0, legacy INTEGER DEFAULT 0, Icon TEXT, Icon_hq TEXT, data TEXT DEFAULT '{}',
  path TEXT, classjob TEXT DEFAULT '',
  UIName_ja TEXT, UIName_en TEXT, UIName_fr TEXT, UIName_de TEXT,
  Help_ja TEXT, Help_en TEXT DEFAULT '', Help_fr TEXT, Help_de TEXT,
  Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE ItemUIKind (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE ItemUICategory (Key INTEGER PRIMARY KEY, Kind INTEGER, Priority INTEGER,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE ItemSeries (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE ItemSpecialBonus (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE BaseParam (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Purify (Key INTEGER PRIMARY KEY, Class INTEGER, Level INTEGER);
CREATE TABLE Salvage (Key INTEGER PRIMARY KEY, Level INTEGER);
CREATE TABLE Tomestones (Key INTEGER PRIMARY KEY, CatalogId INTEGER, path TEXT);

-- places
CREATE TABLE PlaceName (Key INTEGER PRIMARY KEY, region INTEGER, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);

-- quests
CREATE TABLE Quest (Key INTEGER PRIMARY KEY, Genre INTEGER, Area INTEGER, CompanyPointType INTEGER DEFAULT 0,
  CompanyPointNum INTEGER DEFAULT 0, Gil INTEGER DEFAULT 0, Client INTEGER DEFAULT 0, ExpBonus INTEGER DEFAULT 0,
  Header INTEGER DEFAULT 0, ClassLevel INTEGER DEFAULT 0, ClassLevel2 INTEGER DEFAULT 0, ClassJob INTEGER DEFAULT 0,
  ClassJob2 INTEGER DEFAULT 0, QuestLevelOffset INTEGER DEFAULT 0, Sort INTEGER DEFAULT 0, BeastTribe INTEGER DEFAULT 0,
  BeastReputationValueNum INTEGER DEFAULT 0, WebType INTEGER DEFAULT 1, AllaganTomestoneCondition INTEGER DEFAULT 0,
  ClassLevelUpperLimit INTEGER DEFAULT 0, data TEXT DEFAULT '{}', path TEXT,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT,
  Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE JournalSection (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE JournalCategory (Key INTEGER PRIMARY KEY, Section INTEGER, Label TEXT,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE JournalGenre (Key INTEGER PRIMARY KEY, Category INTEGER, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE QuestWebEx (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE QuestWebType (Key INTEGER PRIMARY KEY, Text_ja TEXT, Text_en TEXT, Text_fr TEXT, Text_de TEXT);
CREATE TABLE QuestRewardOther (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Action (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Emote (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE GeneralAction (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Trait (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE BeastTribe (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT,
  ReputationValue_ja TEXT, ReputationValue_en TEXT, ReputationValue_fr TEXT, ReputationValue_de TEXT);

-- NPCs (area: the comma-separated PlaceName keys the NPC stands in)
CREATE TABLE ENpcResident (Key INTEGER PRIMARY KEY, area TEXT, data TEXT, path TEXT,
  has_shop INTEGER DEFAULT 0, has_quest INTEGER DEFAULT 0, has_condition_shop INTEGER DEFAULT 0,
  SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT, Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE ENpcResident_PlaceName (ENpcResident_Key INTEGER, PlaceName_Key INTEGER, region INTEGER);
CREATE TABLE ENpcResident_Quest (ENpcResident_Key INTEGER, Quest_Key INTEGER);
CREATE TABLE Shop (Key INTEGER PRIMARY KEY, BeastTribe INTEGER DEFAULT 0, Quest INTEGER DEFAULT 0,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE BNpcName (Key INTEGER PRIMARY KEY, area TEXT, data TEXT, path TEXT,
  SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT, Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE BNpcName_PlaceName (BNpcName_Key INTEGER, PlaceName_Key INTEGER, region INTEGER);

-- duties
CREATE TABLE InstanceContent (Key INTEGER PRIMARY KEY, Type INTEGER, Sortkey INTEGER DEFAULT 0,
  ContentType INTEGER, ExVersion INTEGER, ContentSortKey INTEGER DEFAULT 0,
  LevelMin INTEGER DEFAULT 0, LevelMax INTEGER DEFAULT 0, Time INTEGER DEFAULT 0, Halfway INTEGER DEFAULT 0,
  RandomContentType INTEGER DEFAULT 0, Alliance INTEGER DEFAULT 0, FinderPartyCondition INTEGER DEFAULT 0,
  PartyMemberCount INTEGER DEFAULT 0, TankCount INTEGER DEFAULT 0, HealerCount INTEGER DEFAULT 0,
  AttackerCount INTEGER DEFAULT 0, RangeCount INTEGER DEFAULT 0, DifferentiateDPS INTEGER DEFAULT 0,
  PartyCount INTEGER DEFAULT 0, FreeRole INTEGER DEFAULT 0, ItemLevel INTEGER DEFAULT 0, ItemLevelMax INTEGER DEFAULT 0,
  Colosseum INTEGER DEFAULT 0, Area INTEGER DEFAULT 0, ForceCount INTEGER DEFAULT 0, EnableUsingItem INTEGER DEFAULT 0,
  SmallParty INTEGER DEFAULT 0, EnableLootMode INTEGER DEFAULT 0, EnableItemLimit INTEGER DEFAULT 0,
  EntryPartyMemberNum INTEGER DEFAULT 0, RateMatch INTEGER DEFAULT 0, RateChange INTEGER DEFAULT 0,
  RaidFinderJobMatching INTEGER DEFAULT 0, EnableReplay INTEGER DEFAULT 0, EffectiveTime INTEGER DEFAULT 0,
  PvpTeamEntry INTEGER DEFAULT 0, data TEXT DEFAULT '{}', path TEXT, is_koeru_usually INTEGER DEFAULT 0,
  is_koeru_annihilation INTEGER DEFAULT 0, is_feast INTEGER DEFAULT 0, AcceptClassJobCategory INTEGER DEFAULT 0,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT,
  Description_ja TEXT, Description_en TEXT, Description_fr TEXT, Description_de TEXT,
  Contents_ja TEXT, Contents_en TEXT DEFAULT '', Contents_fr TEXT, Contents_de TEXT,
  Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE InstanceContentType (Type INTEGER PRIMARY KEY, Sortkey INTEGER);
CREATE TABLE ContentType (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE ContentRoulette (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE ExVersion (Key INTEGER PRIMARY KEY, Text_ja TEXT, Text_en TEXT, Text_fr TEXT, Text_de TEXT);
CREATE TABLE Colosseum (Key INTEGER PRIMARY KEY, WinPoint INTEGER, WinToken INTEGER, LosePoint INTEGER, LoseToken INTEGER);
CREATE TABLE Frontline (Key INTEGER PRIMARY KEY, WinPvPExp TEXT, WinPvPToken TEXT);
CREATE TABLE Frontline01 (Key INTEGER PRIMARY KEY, WinPvPExp TEXT, WinPvPToken TEXT);
CREATE TABLE Frontline02 (Key INTEGER PRIMARY KEY, WinPvPExp TEXT, WinPvPToken TEXT);
CREATE TABLE GuildOrder (Key INTEGER PRIMARY KEY, Exp00 INTEGER, Exp01 INTEGER, Gil00 INTEGER, Gil01 INTEGER);
CREATE TABLE ManeuversReward (Key INTEGER PRIMARY KEY, WinPvPExp INTEGER, WinPvPToken INTEGER,
  LosePvPExp INTEGER, LosePvPToken INTEGER);

-- achievements
CREATE TABLE Achievement (Key INTEGER PRIMARY KEY, Category INTEGER, Point INTEGER DEFAULT 0, Item INTEGER DEFAULT 0,
  Title INTEGER DEFAULT 0, Priority INTEGER DEFAULT 0, data TEXT DEFAULT '{}', path TEXT,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT, Help_ja TEXT, Help_en TEXT, Help_fr TEXT, Help_de TEXT,
  Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE AchievementCategory (Key INTEGER PRIMARY KEY, Kind INTEGER, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE AchievementKind (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Title (Key INTEGER PRIMARY KEY, Male_ja TEXT, Male_en TEXT, Male_fr TEXT, Male_de TEXT,
  Female_ja TEXT, Female_en TEXT, Female_fr TEXT, Female_de TEXT,
  Front_ja INTEGER, Front_en INTEGER, Front_fr INTEGER, Front_de INTEGER);

-- crafting (levelView - 1) / 5 is the NotebookDivision key
CREATE TABLE Recipe (Key INTEGER PRIMARY KEY, CanAutoCraft INTEGER DEFAULT 1, CanHq INTEGER DEFAULT 1,
  CanMasterpiece INTEGER DEFAULT 0, CraftItemId INTEGER, CraftNum INTEGER DEFAULT 1, CraftType INTEGER,
  Level INTEGER, levelView INTEGER, levelDiff INTEGER DEFAULT 0, Element INTEGER DEFAULT 0,
  NeedCraftmanship INTEGER DEFAULT 0, NeedControl INTEGER DEFAULT 0, NeedAutoCraftmanship INTEGER DEFAULT 0,
  NeedAutoControl INTEGER DEFAULT 0, Number INTEGER, NeedStatus INTEGER DEFAULT 0, NeedEquipItem INTEGER DEFAULT 0,
  Meister INTEGER DEFAULT 0, NeedSecretRecipeBook INTEGER DEFAULT 0, CanAddExp INTEGER DEFAULT 1,
  data TEXT DEFAULT '{}', path TEXT, Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE CraftType (Key INTEGER PRIMARY KEY, ClassJob INTEGER);
CREATE TABLE NotebookDivision (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE RecipeElement (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE SecretRecipeBook (Key INTEGER PRIMARY KEY, Text_ja TEXT, Text_en TEXT, Text_fr TEXT, Text_de TEXT);
CREATE TABLE Status (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Gathering (Key INTEGER PRIMARY KEY, Item INTEGER, GatheringType INTEGER,
  GatheringSubCategory INTEGER DEFAULT 0, Level INTEGER, levelView INTEGER, levelDiff INTEGER DEFAULT 0,
  is_hidden INTEGER DEFAULT 0, data TEXT DEFAULT '{}', GatheringNotebookList INTEGER, GatheringItemNo INTEGER,
  path TEXT, Index_ja TEXT, Index_en TEXT, Index_fr TEXT, Index_de TEXT);
CREATE TABLE GatheringType (Key INTEGER PRIMARY KEY, Text_ja TEXT, Text_en TEXT, Text_fr TEXT, Text_de TEXT);
CREATE TABLE GatheringSubCategory (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);

-- characters (classjob: the comma-wrapped ClassJob keys, e.g. ',1,4,')
CREATE TABLE ClassJob (Key INTEGER PRIMARY KEY, Label TEXT, IsJob INTEGER DEFAULT 0, UIPriority INTEGER,
  Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT,
  Abbreviation_ja TEXT, Abbreviation_en TEXT, Abbreviation_fr TEXT, Abbreviation_de TEXT);
CREATE TABLE ClassJobCategory (Key INTEGER PRIMARY KEY, classjob TEXT, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE GrandCompany (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankLimsaMaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankLimsaFemaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankGridaniaMaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankGridaniaFemaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankUldahMaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE GCRankUldahFemaleText (Key INTEGER PRIMARY KEY, SGL_ja TEXT, SGL_en TEXT, SGL_fr TEXT, SGL_de TEXT);
CREATE TABLE FCReputation (Key INTEGER PRIMARY KEY, Color INTEGER, CurrentPoint INTEGER, NextPoint INTEGER,
  Text_ja TEXT, Text_en TEXT, Text_fr TEXT, Text_de TEXT);
CREATE TABLE GuardianDeity (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
CREATE TABLE Town (Key INTEGER PRIMARY KEY, Name_ja TEXT, Name_en TEXT, Name_fr TEXT, Name_de TEXT);
