/*
 * Holds one quest's reward and requirement data: item, optional item, class/job, currency and
 * crystal lists, single instance-content and first-class conditions, and ids of linked quests,
 * NPCs, achievements and actions. The item, currency, crystal, first-class and instance-content
 * types each have a deserializer in this package. Each of those deserializers reads a one-member
 * JSON object. The has* flags and condition-string constants sit beside the data for readers of
 * this model.
 */
package com.valvirio.libra_eorzea.models.db.quest.json;

import java.util.ArrayList;

/**
 * クエスト報酬情報をMapしたModel
 *
 */
public class QuestData {
	
	public ArrayList<QuestDataItem> Item;
    public ArrayList<QuestDataItem> OptionalItem;
    public ArrayList<QuestDataClassJob> classjob;
    public ArrayList<QuestDataCurrency> Currency;
    public ArrayList<QuestDataCrystal> Crystal;
    public QuestDataInstanceContents instance_contents;
    public QuestDataFirstClass first_class;
    public ArrayList<Long> PrevQuest;
    public ArrayList<Long> PostQuest;
    public String expString;
    public ArrayList<Long> enpc;
    public ArrayList<Long> achievement;
    /**
     * When Gson maps this class, keys missing from the JSON leave long fields at 0 and lists and
     * objects at null.
     */
    public long Emote;
    public long Trait;
    public long Action;
    public ArrayList<Long> GeneralAction;
    
    public int ItemArrayType;
    
    public long AllaganTomestoneNum;
    public long AllaganTomestoneType;
    
    public long GrandCompanyRank;
    
    public long StartTown;

    public long GrandCompany;

    public long QuestRewardOther;

    
    public boolean hasRewardTrait;
    public boolean hasRewardAction;
    public boolean hasRewardGeneralAction;
    public boolean hasRewardEmote;
    public boolean hasRewardOther;
    public boolean hasInstanceContentsRequirement;
    public boolean hasFirstClassRequirement;
    public boolean hasGrandCompanyRequirement;
    public boolean hasClassJobRequirement;
    
    // 演算タイプ
    public static final String INSTANCE_CONTENTS_AND = "AND";
    public static final String INSTANCE_CONTENTS_OR = "OR";
    public static final String INSTANCE_CONTENTS_NOT = "NOT";
    public static final String INSTANCE_CONTENTS_EQUAL = "EQUAL";
    
    public static final String FIRST_CLASS_EQ = "eq";
    public static final String FIRST_CLASS_NE = "ne";
    
}
