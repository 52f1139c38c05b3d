-- Achievements 701-708. Kind 9 is ACHIEVEMENT_KIND_LEGACY and holds none. Item and Title name the reward.
INSERT INTO AchievementKind (Key, Name_en) VALUES (1, 'Battle'), (2, 'Exploration'), (9, 'Legacy');
INSERT INTO AchievementCategory (Key, Kind, Name_en) VALUES
 (11, 1, 'Hunting'), (12, 1, 'Duties'), (21, 2, 'Travel'), (22, 2, 'Questing');
INSERT INTO Achievement (Key, Category, Point, Item, Title, Priority, Name_en, Help_en, data) VALUES
 (701, 11, 10, 101, 1, 1, 'Ember Hunter', 'Defeat the Ember Drake after clearing the first two story quests.',
  '{"condition_quest":{"AND":[501,502]},"condition_achievement":[702,703],"PostAchievement":[704]}'),
 (702, 11, 5, 0, 0, 2, 'Rat Catcher', 'Defeat 20 cave rats.', '{}'),
 (703, 12, 10, 0, 2, 1, 'Hollow Delver', 'Clear Ember Hollow.', '{"condition_quest":{"OR":[505]}}'),
 (704, 12, 20, 301, 0, 2, 'Hollow Master', 'Clear Ember Hollow ten times.', '{"condition_achievement":[703]}'),
 (705, 21, 5, 0, 0, 1, 'Greenvale Wanderer', 'Visit every area of Greenvale.', '{}'),
 (706, 21, 5, 0, 0, 2, 'Dunmark Wanderer', 'Visit every area of Dunmark.', '{}'),
 (707, 22, 10, 0, 3, 1, 'Storyteller', 'Complete the first chapter.', '{"condition_quest":{"AND":[501,502,503,504]}}'),
 (708, 22, 5, 141, 0, 2, 'Errand Runner', 'Complete five daily errands.', '{}');
UPDATE Achievement SET path = 'achievement/' || Key;
