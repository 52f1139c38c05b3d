/*
 * Holds a character's profile and derives resource names and localized labels from its numeric
 * codes. The image-name methods map gcid, gcrank, classjob, classJobCategory, guardiandeity and
 * startingcity to drawable names such as "town_gridania", and return "" for codes they do not
 * recognise. The birth-date methods build string keys and resolve them through
 * Utility.getStringByKey. gcrankImageName also has a static form, so a name can be built from a
 * grand company id and rank without an instance.
 */
package com.valvirio.libra_eorzea.models.api.json;

import com.valvirio.libra_eorzea.common.LsDefine;
import com.valvirio.libra_eorzea.common.enums.EquipmentSlot;
import com.valvirio.libra_eorzea.common.updater.Utility;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class CharacterDetail {

    public String id;
    public String name;
    public String worldname;
    public String portrait_full;
    public String portrait_face;
    public int cp;
    public int tp;
    public int hp;
    public long gcid;
    public long gcrank;
    public String grandCompanyName;
    public String grandCompanyRankName;
    public String classjob;
    public String classJobName;
    public long classJobKey;
    public long classJobCategory;
    public long level;
    public long guardiandeity;
    public String guardianDeityName;
    public long gender;
    public long birthmonth;
    public long birthday;
    public long startingcity;
    public String startingCityName;
    public CharacterFreeCompany freecompany;
    public boolean isBelongToGrandCompany;
    public boolean isBelongToFreeCompany;
    public boolean isBelongToLinkshell;
    public List<Map<String, Integer>> status;
    public List<CharacterEquipment> equipment;
    /**
     * Slot-keyed view of the equipped items, kept beside the equipment list; an EnumMap iterates
     * in EquipmentSlot declaration order.
     */
    public EnumMap<EquipmentSlot, CharacterEquipment> equipmentMap;
    public List<CharacterLinkShell> linkshells;

    public static final int GENDER_MALE = 0;
    public static final int GENDER_FEMALE = 1;

    /**
     * Starting city codes matched against startingcity in startingCityImageName.
     */
    public static final int STARTING_CITY_LIMSA = 1;
    public static final int STARTING_CITY_GRIDANIA = 2;
    public static final int STARTING_CITY_ULDAH = 3;

    /**
     * CLASS_JOB_CATEGORY_FIRST and CLASS_JOB_CATEGORY_LAST bound the four category codes 30 to 33
     * that classPointLabelImageName switches on.
     */
    public static final long CLASS_JOB_CATEGORY_FIRST = 30;
    public static final int CLASS_JOB_CATEGORY_FIGHTER = 30;
    public static final int CLASS_JOB_CATEGORY_SORCERER = 31;
    public static final int CLASS_JOB_CATEGORY_GATHERER = 32;
    public static final int CLASS_JOB_CATEGORY_CRAFTER = 33;
    public static final long CLASS_JOB_CATEGORY_LAST = 33;

    /**
     * グランドカンパニー階級画像 drawable 名取得
     *
     * @return drawable 名前
     */
    public static String gcrankImageName(long gcid, long rank) {

        // グランドカンパニー名
        String gcName = "";
        // The grand company ids are read from LsDefine at run time. An id matching none of the
        // three returns "" and builds no name. Example: the Maelstrom id with rank 3 yields
        // "gcrank_limsa_3".
        if (gcid == LsDefine.getLong("GRAND_COMPANY_MAELSTROM")) {
            gcName = "limsa";
        } else if (gcid == LsDefine.getLong("GRAND_COMPANY_ORDER_OF_TWIN_ADDER")) {
            gcName = "gridania";
        } else if (gcid == LsDefine.getLong("GRAND_COMPANY_IMMORTAL_FLAMES")) {
            gcName = "uldah";
        } else {
            return "";
        }

        return String.format("gcrank_%s_%d", gcName, rank);
    }

    /**
     * クラスアイコンの名前
     *
     * @return drawable 名前
     */
    public String classJobIconImageName() {
        // クラス・ジョブアイコン
        return String.format("classjob_icon_%s", classjob.toLowerCase());
    }

    /**
     * クラスラベルの名前
     *
     * @return drawable 名前
     */
    public String classJobLabelImageName(String version) {

        // クラス・ジョブラベル
        return String.format("classjob_label_%s_%s", classjob.toLowerCase(), version);
    }

    /**
     * クラス区分に応じた MP / GP / CP ラベルの名前
     *
     * @return drawable 名前
     */
    public String classPointLabelImageName(String version) {

        // mp / gp / cp
        String alias = "";
        // The category is cast to int because Java cannot switch on a long, and the case labels
        // are the int category constants. Fighter and sorcerer share the MP label, and any other
        // code returns "". Example: category 32 with version "v" gives "character_status_gp_v".
        switch ((int) classJobCategory) {
            case CLASS_JOB_CATEGORY_FIGHTER:
            case CLASS_JOB_CATEGORY_SORCERER:
                alias = "mp";
                break;
            case CLASS_JOB_CATEGORY_GATHERER:
                alias = "gp";
                break;
            case CLASS_JOB_CATEGORY_CRAFTER:
                alias = "cp";
                break;
            default:
                return "";
        }

        return String.format("character_status_%s_%s", alias, version);
    }

    /**
     * グランドカンパニーアイコン画像 drawable 名取得
     *
     * @return drawable 名前
     */
    public String gcrankImageName() {
        // Delegates to the static overload with this character's own gcid and gcrank.
        return gcrankImageName(gcid, gcrank);
    }


    /**
     * Maps guardiandeity 1 to 12 to names of the form "guardian_<name>", for example 3 gives
     * "guardian_thaliak"; any other value, including 0, returns "".
     */
    public String guardianDeityImageName() {

        // Guardian ID
        // 1: ハルオーネ
        // 2: メーフィナ
        // 3: サリャック
        // 4: ネミア
        // 5: ラムラーン
        // 6: オション
        // 7: ビエルゴ
        // 8: ラール
        // 9: アズィーマ
        // 10: ナルザル
        // 11: ノフィカ
        // 12: アルティクス

        // 守護神名
        String alias;
        switch ((int) guardiandeity) {
            case 1:
                alias = "halone";
                break;
            case 2:
                alias = "menphina";
                break;
            case 3:
                alias = "thaliak";
                break;
            case 4:
                alias = "nymeia";
                break;
            case 5:
                alias = "llymlaen";
                break;
            case 6:
                alias = "oschon";
                break;
            case 7:
                alias = "byregot";
                break;
            case 8:
                alias = "rhalgr";
                break;
            case 9:
                alias = "azeyma";
                break;
            case 10:
                alias = "naldthal";
                break;
            case 11:
                alias = "nophica";
                break;
            case 12:
                alias = "althyk";
                break;
            default:
                return "";
        }

        return String.format("guardian_%s", alias);
    }

    public String localizedBirthDay() {
        // The key is built from the day number, so birthday 5 looks up "character_born5".
        return Utility.getStringByKey(String.format("character_born%d", birthday));
    }

    public String localizedBirthMonth() {
        String alias;

        // Months pair up into six moons, so months 3 and 4 both give "Second", and the parity test
        // below picks the half. Example: month 3 is odd, so the key is
        // "character_Second_Astral_Moon", while month 4 gives "character_Second_Umbral_Moon".
        // Values outside 1 to 12 return "" without a lookup.
        switch ((int) birthmonth) {
            case 1:
            case 2:
                alias = "First";
                break;
            case 3:
            case 4:
                alias = "Second";
                break;
            case 5:
            case 6:
                alias = "Third";
                break;
            case 7:
            case 8:
                alias = "Fourth";
                break;
            case 9:
            case 10:
                alias = "Fifth";
                break;
            case 11:
            case 12:
                alias = "Sixth";
                break;
            default:
                return "";
        }

        // 偶数月は霊(Umbral)、奇数月は星(Astral)
        String alias2 = (0 == birthmonth % 2) ? "Umbral" : "Astral";

        return Utility.getStringByKey(String.format("character_%s_%s_Moon", alias, alias2));
    }

    /**
     * 都市国家アイコン画像 drawable 名取得
     *
     * @return drawable 名前
     */
    public String startingCityImageName() {

        // Starting City
        // 1: Limsa Lominsa
        // 2: Grideania
        // 3: u'dah

        // 都市国家名
        String alias = "";

        // Example: startingcity 2 yields "town_gridania"; codes other than the three city
        // constants return "".
        switch ((int) startingcity) {
            case STARTING_CITY_LIMSA:
                alias = "limsalominsa";
                break;
            case STARTING_CITY_GRIDANIA:
                alias = "gridania";
                break;
            case STARTING_CITY_ULDAH:
                alias = "uldah";
                break;
            default:
                return "";
        }

        return String.format("town_%s", alias);

    }
}
