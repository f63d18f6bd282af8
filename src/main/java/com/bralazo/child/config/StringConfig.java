package com.bralazo.child.config;

import com.bralazo.child.R;

/**
 * The keys of extras and preferences, and the values that the screens share.
 * Every key is its own name, so no two keys can clash in one Bundle or in the preferences.
 */
public class StringConfig {

    /**
     * Taken from Config.APPID, so the value has a single source.
     */
    public static final String WeiXin_AppID = Config.APPID;

    // ---- preference keys ----
    public static final String UTokenKey = "user_token";
    /**
     * Preference keys are stored on the device. Changing a value here stops reading what was saved
     * under the old one. UTokenKey is the one key whose value, "user_token", is not its own name.
     */
    public static final String UAccountKey = "UAccountKey";
    public static final String CityDataKey = "CityDataKey";
    public static final String IsFirstKey = "IsFirstKey";

    // ---- extra keys ----
    public static final String ActivityTitleKey = "ActivityTitleKey";
    /**
     * Extra keys only live inside one Bundle. A value can change as long as sender and receiver
     * both use the constant.
     */
    public static final String AidKey = "AidKey";
    public static final String ChooseImgListKey = "ChooseImgListKey";
    public static final String ChooseImgTypeKey = "ChooseImgTypeKey";
    public static final String CidKey = "CidKey";
    public static final String CountKey = "CountKey";
    public static final String DescKey = "DescKey";
    public static final String FileNameKey = "FileNameKey";
    public static final String IDKey = "IDKey";
    public static final String IndexKey = "IndexKey";
    public static final String IsEditKey = "IsEditKey";
    public static final String IsTreeKey = "IsTreeKey";
    public static final String MaxLengthKey = "MaxLengthKey";
    public static final String PhoneKey = "PhoneKey";
    public static final String PidKey = "PidKey";
    public static final String PlayIndexKey = "PlayIndexKey";
    public static final String PriceKey = "PriceKey";
    public static final String ScStateKey = "ScStateKey";
    public static final String TitleKey = "TitleKey";
    public static final String TypeKey = "TypeKey";
    public static final String UIDKey = "UIDKey";
    public static final String UNameKey = "UNameKey";
    public static final String WebDescKey = "WebDescKey";
    public static final String WebUrlKey = "WebUrlKey";
    public static final String isWxIdKey = "isWxIdKey";

    // ---- values: what MsgDetailsActivity shows (TypeKey) ----
    public static final String InMsgVal = "InMsgVal";
    public static final String SendMsgVal = "SendMsgVal";
    public static final String DocumentVal = "DocumentVal";
    public static final String BlottingVal = "BlottingVal";

    // ---- values: the two photo groups of a growth record (ChooseImgTypeKey) ----
    public static final String FriendImgKey = "FriendImgKey";
    /**
     * Despite the Key suffix, these two are values of ChooseImgTypeKey, not keys.
     */
    public static final String FamilyImgKey = "FamilyImgKey";

    /** Folder of the app's temporary files, below the external storage root. */
    public static final String TempPath = "/bralazo_child/temp/";

    // ---- labels (string resources) ----
    /** Titles of HomeActivity's tabs, in page order: messages, imprints, theme, course, mine. */
    public static final int[] FBarTitleArr = {R.string.fbar_title_msg, R.string.fbar_title_mark,
            R.string.fbar_title_theme, R.string.fbar_title_course, R.string.fbar_title_my};

    /** Tabs of ScientificParentingActivity, aligned with the document type ids 10, 8, 9, 11. */
    public static final int[] ScientificParentingBarArr = {R.string.scparenting_bar_knowledge,
            R.string.scparenting_bar_healthydiet, R.string.scparenting_bar_safety,
            R.string.scparenting_bar_parentchildgames};

    /**
     * The order fixes each label's index, so adding or reordering entries moves every index taken
     * from this array.
     */
    public static final int[] WeatherArr = {R.string.weather_sunny, R.string.weather_cloudy,
            R.string.weather_overcast, R.string.weather_rain, R.string.weather_snow};

    /**
     * The order fixes each label's index, so adding or reordering entries moves every index taken
     * from this array.
     */
    public static final int[] MoodArr = {R.string.mood_happy, R.string.mood_calm,
            R.string.mood_sad, R.string.mood_angry};

    /** Gender labels; AppUtils.toGender turns each into the server's code and back. */
    public static final int[] GenderArr = {R.string.gender_male, R.string.gender_female};

    /**
     * The order fixes each label's index, with "other" last. Inserting before it moves every later
     * index.
     */
    public static final int[] StudentRelationshipArr = {R.string.relationship_father,
            R.string.relationship_mother, R.string.relationship_grandfather,
            R.string.relationship_grandmother, R.string.relationship_maternal_grandfather,
            R.string.relationship_maternal_grandmother, R.string.relationship_other};

    /**
     * The order fixes each label's index, so adding or reordering entries moves every index taken
     * from this array.
     */
    public static final int[] AnswerPersonArr = {R.string.answerperson_father,
            R.string.answerperson_mother, R.string.answerperson_grandparents,
            R.string.answerperson_other};

    // ---- images ----
    /** Pages of the first-run guide (IntroductionActivity). */
    public static final int[] IntroductionArr = {R.drawable.intro_1, R.drawable.intro_2,
            R.drawable.intro_3, R.drawable.intro_4};
}
