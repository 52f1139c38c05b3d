/*
 * Shows a character's profile details (birthday, guardian deity, starting city, grand company and
 * free company) in a vertical panel built from an inflated layout. The constructor inflates the
 * layout, caches each child view and sets the fixed labels from string keys. bind then fills in
 * the values from a CharacterDetail and can be called again to show another character. It shows or
 * hides each company section as a whole, based on the character's membership flags.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.content.Context;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.CharacterFreeCompany;

public class CharacterDetailView extends LinearLayout {

    private ImageView guardianImage;
    private TextView birthdayLabel;
    private TextView birthdayText;
    private TextView guardianLabel;
    private TextView guardianName;

    private ImageView startingCityImage;
    private TextView startingCityLabel;
    private TextView startingCityText;

    private ImageView grandCompanyImage;
    private TextView grandCompanyLabel;
    private TextView grandCompanyText;

    private FreeCompanyCrestView freeCompanyCrest;
    private TextView freeCompanyLabel;
    private TextView freeCompanyText;

    public CharacterDetailView(Context context) {
        // Used when the view is created in code rather than from XML; it passes no attributes.
        this(context, null);
    }

    public CharacterDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaching to this view makes the layout's children its own, so this must run before any
        // of the findViewById calls below.
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.character_profile_detail, this, true);

        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(AppResources.ColorIds.bg_dark));

        // Each cast needs the layout to hold a view of that type under that id. A missing id
        // leaves the field null, and the setters used by bind then throw.
        guardianImage = (ImageView) findViewById(AppResources.ViewIds.img_guardian);
        birthdayLabel = (TextView) findViewById(AppResources.ViewIds.txt_birthday_label);
        birthdayText = (TextView) findViewById(AppResources.ViewIds.txt_birthday_text);
        guardianLabel = (TextView) findViewById(AppResources.ViewIds.txt_guardian_label);
        guardianName = (TextView) findViewById(AppResources.ViewIds.txt_guardian_name);

        startingCityImage = (ImageView) findViewById(AppResources.ViewIds.img_starting_city);
        startingCityLabel = (TextView) findViewById(AppResources.ViewIds.txt_starting_city_label);
        startingCityText = (TextView) findViewById(AppResources.ViewIds.txt_starting_city_name);

        grandCompanyImage = (ImageView) findViewById(AppResources.ViewIds.img_grand_company);
        grandCompanyLabel = (TextView) findViewById(AppResources.ViewIds.txt_grand_company_label);
        grandCompanyText = (TextView) findViewById(AppResources.ViewIds.txt_grand_company_name);

        freeCompanyCrest = (FreeCompanyCrestView) findViewById(AppResources.ViewIds.img_free_company_crest);
        freeCompanyLabel = (TextView) findViewById(AppResources.ViewIds.txt_free_company_label);
        freeCompanyText = (TextView) findViewById(AppResources.ViewIds.txt_free_company_name);

        // Labels are set once here and never by bind, so rebinding changes only the values.
        birthdayLabel.setText(Utility.getStringByKey("character_Nameday"));
        guardianLabel.setText(Utility.getStringByKey("character_Guardian"));
        startingCityLabel.setText(Utility.getStringByKey("character_Destination"));
        grandCompanyLabel.setText(Utility.getStringByKey("character_Grand_Company"));
        freeCompanyLabel.setText(Utility.getStringByKey("character_Free_Company"));
    }

    /**
     * A crest is preferred. Without one, the grand company icon stands in for it.
     */
    private void loadFreeCompanyCrest(Context context, CharacterFreeCompany fc) {
        if (fc.fccrest != null) {
            freeCompanyCrest.setCrest(context, fc.fccrest, FreeCompanyCrestView.CrestSize.MIDDLE);
        } else {
            // The fallback drawable name is "mark_" plus the grand company id; for example, gcid 2
            // gives "mark_2".
            freeCompanyCrest.showGcIcon(context, String.format("mark_%d", Long.valueOf(fc.gcid)));
        }
    }

    private void setGuardianImage(Context context, String imageName) {
        // The image comes from whatever drawable id Utility.getDrawableId returns for the given
        // name.
        guardianImage.setImageResource(Utility.getDrawableId(context, imageName));
    }

    private void setGuardianName(String name) {
        guardianName.setText(name);
    }

    private void setStartingCityImage(Context context, String imageName) {
        startingCityImage.setImageResource(Utility.getDrawableId(context, imageName));
    }

    private void setStartingCityName(String name) {
        startingCityText.setText(name);
    }

    private void setGrandCompanyImage(Context context, String imageName) {
        grandCompanyImage.setImageResource(Utility.getDrawableId(context, imageName));
    }

    private void setGrandCompanyRank(String companyName, String rankName) {
        // For example, company "Alpha" and rank "Second" show as "Alpha / Second"; a null part
        // prints as "null".
        grandCompanyText.setText(String.format("%s / %s", companyName, rankName));
    }

    private void setFreeCompanyName(String name) {
        freeCompanyText.setText(name);
    }

    /**
     * Japanese puts the month first. Every other language, including null, gets the day first.
     */
    private void setBirthday(String month, String day, String lang) {

        if("ja".equals(lang)){
            // For example, with month "5" and day "12", Japanese shows "5 12" and other languages
            // show "12 5".
            birthdayText.setText(String.format("%s %s", month, day));
            return;
        }
        birthdayText.setText(String.format("%s %s", day, month));
    }

    /**
     * The character must not be null, and freecompany must be set whenever isBelongToFreeCompany
     * is true. The lang value only affects the birthday order.
     */
    public void bind(Context context, CharacterDetail character, String lang) {
        // Visibility applied to the company sections the character does not belong to
        int hiddenVisibility = FragmentActivitya.A;

        setGuardianImage(context, character.guardianDeityImageName());

        setBirthday(character.localizedBirthMonth(), character.localizedBirthDay(), lang);

        setGuardianName(character.guardianDeityName);

        setStartingCityImage(context, character.startingCityImageName());
        setStartingCityName(character.startingCityName);

        // Every call sets the section's visibility either way, so a reused view does not keep the
        // last character's state. The hidden branch leaves the old image and text in place.
        if (character.isBelongToGrandCompany) {
            setGrandCompanyImage(context, character.gcrankImageName());
            setGrandCompanyRank(character.grandCompanyName, character.grandCompanyRankName);
            findViewById(AppResources.ViewIds.layout_grand_company).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.ViewIds.layout_grand_company).setVisibility(hiddenVisibility);
        }

        if (character.isBelongToFreeCompany) {
            // The crest and name are filled before the section is made visible.
            loadFreeCompanyCrest(context, character.freecompany);
            setFreeCompanyName(character.freecompany.name);
            findViewById(AppResources.ViewIds.layout_free_company).setVisibility(View.VISIBLE);
        } else {
            findViewById(AppResources.ViewIds.layout_free_company).setVisibility(hiddenVisibility);
        }
    }
}
