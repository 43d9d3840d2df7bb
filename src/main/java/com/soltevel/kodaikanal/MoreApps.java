/*
 * Shows a page of up to five app cards, each with a title, subtitle and icon, that open a store
 * listing when tapped, plus an optional banner ad. The two spinners write selectedCategory and
 * selectedClass, and each selection calls refreshApps, which fills the cards through bindAppCard
 * and hands the chosen package names to setupAppButtons. setupAppButtons shows only the cards
 * whose package name is non-null and rewires their click listeners to openPlayStore. onCreate must
 * look up every view before any spinner callback runs, since refreshApps and setupAppButtons use
 * the card fields without null checks.
 */
package com.soltevel.kodaikanal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * An Activity whose lifecycle callbacks also pause, resume and destroy the banner ad when one was
 * loaded.
 */
public class MoreApps extends Activity
{
    /**
     * Card n is built from appLayoutN (the clickable container), appTitleN, appSubtitleN and
     * appIconN; the same index in each group always refers to the same card.
     */
    private LinearLayout appLayout1, appLayout2, appLayout3, appLayout4, appLayout5;
    private TextView appTitle1, appTitle2, appTitle3, appTitle4, appTitle5;
    private TextView appSubtitle1, appSubtitle2, appSubtitle3, appSubtitle4, appSubtitle5;
    private ImageView appIcon1, appIcon2, appIcon3, appIcon4,appIcon5;
    private LinearLayout adContainer;
    AdRequest adRequest;
    /**
     * Stays null when ads are disabled, which is what the null checks in onPause, onResume and
     * onDestroy test for.
     */
    AdView adView = null;
    Spinner categorySpinner, classSpinner;
    /**
     * Start values match position 0 of each spinner, so refreshApps has a valid selection even
     * before any listener has changed them.
     */
    String selectedCategory = "Travel", selectedClass = "1";

    // Fills the app cards for the selected category (and class, for School).
    private void refreshApps() {
        // Hiding every card first means a card left over from the previous selection is not shown
        // if the new branch sets no package for it; INVISIBLE rather than GONE keeps each card's
        // slot in the layout so the others do not move.
        appLayout1.setVisibility(LinearLayout.INVISIBLE);
        appLayout2.setVisibility(LinearLayout.INVISIBLE);
        appLayout3.setVisibility(LinearLayout.INVISIBLE);
        appLayout4.setVisibility(LinearLayout.INVISIBLE);
        appLayout5.setVisibility(LinearLayout.INVISIBLE);
        // A null package name marks an unused slot; setupAppButtons turns each of these into a
        // hidden card.
        String packageName1=null, packageName2=null, packageName3=null, packageName4=null, packageName5=null;
        if(selectedCategory.equals("School"))
        {
            // Class strings "1" to "8" come from the class spinner; classes 1, 7 and 8 set only
            // the first package name, so card 1 is the one left visible for them.
            if(selectedClass.equals("1")){
                appLayout1.setVisibility(LinearLayout.VISIBLE);

                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo1);

                packageName1 = "com.tabexam.imo1";
            }
            else if(selectedClass.equals("2")){
                // Classes 2 to 6 each bind the same five titles with class-specific icons, and
                // assign class-specific package names to cards 1 to 4.
                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo2);

                bindAppCard(appTitle2,"IEO - International English Olympiad", appSubtitle2,
                        "English", appIcon2, R.drawable.ieo2);

                bindAppCard(appTitle3,"NSO - National Science Olympiad", appSubtitle3,
                        "Science", appIcon3, R.drawable.nso2);

                bindAppCard(appTitle4,"NCO - National Cyber Olympiad", appSubtitle4,
                        "Computers & Maths", appIcon4, R.drawable.nco2);
                bindAppCard(appTitle5,"Bright Olympiad Quiz", appSubtitle5,
                        "IMO, IEO, NSO, NCO", appIcon5, R.drawable.olympiad);

                packageName1 = "com.tabexam.imo2";
                packageName2 = "com.tabexam.ieo2";
                packageName3 = "com.tabexam.nso2";
                packageName4 = "com.tabexam.nco2";

            }
            else if(selectedClass.equals("3")){
                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo3);

                bindAppCard(appTitle2,"IEO - International English Olympiad", appSubtitle2,
                        "English", appIcon2, R.drawable.ieo3);

                bindAppCard(appTitle3,"NSO - National Science Olympiad", appSubtitle3,
                        "Science", appIcon3, R.drawable.nso3);

                bindAppCard(appTitle4,"NCO - National Cyber Olympiad", appSubtitle4,
                        "Computers & Maths", appIcon4, R.drawable.nco3);
                bindAppCard(appTitle5,"Bright Olympiad Quiz", appSubtitle5,
                        "IMO, IEO, NSO, NCO", appIcon5, R.drawable.olympiad);

                packageName1 = "com.tabexam.imo_new3";
                packageName2 = "com.tabexam.ieo3";
                packageName3 = "com.tabexam.nso3";
                packageName4 = "com.tabexam.nco3";
            }
            else if(selectedClass.equals("4")){
                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo4);

                bindAppCard(appTitle2,"IEO - International English Olympiad", appSubtitle2,
                        "English", appIcon2, R.drawable.ieo4);

                bindAppCard(appTitle3,"NSO - National Science Olympiad", appSubtitle3,
                        "Science", appIcon3, R.drawable.nso4);

                bindAppCard(appTitle4,"NCO - National Cyber Olympiad", appSubtitle4,
                        "Computers & Maths", appIcon4, R.drawable.nco4);
                bindAppCard(appTitle5,"Bright Olympiad Quiz", appSubtitle5,
                        "IMO, IEO, NSO, NCO", appIcon5, R.drawable.olympiad);

                packageName1 = "com.tabexam.imo4";
                packageName2 = "com.tabexam.ieo4";
                packageName3 = "com.tabexam.nso4";
                packageName4 = "com.tabexam.nco4";
            }
            else if(selectedClass.equals("5")){
                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo5);

                bindAppCard(appTitle2,"IEO - International English Olympiad", appSubtitle2,
                        "English", appIcon2, R.drawable.ieo5);

                bindAppCard(appTitle3,"NSO - National Science Olympiad", appSubtitle3,
                        "Science", appIcon3, R.drawable.nso5);

                bindAppCard(appTitle4,"NCO - National Cyber Olympiad", appSubtitle4,
                        "Computers & Maths", appIcon4, R.drawable.nco5);
                bindAppCard(appTitle5,"Bright Olympiad Quiz", appSubtitle5,
                        "IMO, IEO, NSO, NCO", appIcon5, R.drawable.olympiad);

                packageName1 = "com.tabexam.imo5";
                packageName2 = "com.tabexam.ieo5";
                packageName3 = "com.tabexam.nso5";
                packageName4 = "com.tabexam.nco5";
            }
            else if(selectedClass.equals("6")){
                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo6);

                bindAppCard(appTitle2,"IEO - International English Olympiad", appSubtitle2,
                        "English", appIcon2, R.drawable.ieo6);

                bindAppCard(appTitle3,"NSO - National Science Olympiad", appSubtitle3,
                        "Science", appIcon3, R.drawable.nso6);

                bindAppCard(appTitle4,"NCO - National Cyber Olympiad", appSubtitle4,
                        "Computers & Maths", appIcon4, R.drawable.nco6);
                bindAppCard(appTitle5,"Bright Olympiad Quiz", appSubtitle5,
                        "IMO, IEO, NSO, NCO", appIcon5, R.drawable.olympiad);

                packageName1 = "com.tabexam.imo6free";
                packageName2 = "com.tabexam.ieo6";
                packageName3 = "com.tabexam.nso6";
                packageName4 = "com.tabexam.nco6";
            }
            else if(selectedClass.equals("7")){
                appLayout1.setVisibility(LinearLayout.VISIBLE);

                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo7);

                packageName1 = "com.tabexam.imo7";
            }
            else if(selectedClass.equals("8")){
                appLayout1.setVisibility(LinearLayout.VISIBLE);

                bindAppCard(appTitle1, "IMO - International Maths Olympiad", appSubtitle1,
                        "Mathematics & Reasoning", appIcon1, R.drawable.imo8);

                packageName1 = "com.tabexam.imo8";
            }
            else {
                // Any other class value leaves all five cards hidden and returns before
                // setupAppButtons, so the click listeners from the previous selection stay
                // attached to the hidden cards.
                return;
            }
        }
        else if(selectedCategory.equals("GK"))
        {
            // GK sets all five package names, so every card is shown.
            bindAppCard(appTitle1, "Quantitative Aptitude Quiz", appSubtitle1,
                    "Quantitative aptitude for Exams", appIcon1, R.drawable.mathsquiz);

            bindAppCard(appTitle2,"Logical  IQ", appSubtitle2,
                    "Logical & Reasoning quiz", appIcon2, R.drawable.logical_iq);

            bindAppCard(appTitle3,"Logical  Analogy", appSubtitle3,
                    "Logical quiz (Analogy) for exams", appIcon3, R.drawable.analogy);

            bindAppCard(appTitle4,"India GK Quiz", appSubtitle4,
                    "Ind.His, Geo, Science, GK & all", appIcon4, R.drawable.india_gk);
            bindAppCard(appTitle5,"Computer Quiz", appSubtitle5,
                    "Computer awareness quiz", appIcon5, R.drawable.logo_computer_awareness);


            packageName1 = "com.soltevel.mathsquiz";
            packageName2 = "com.soltevel.logical_reasoning";
            packageName3 = "com.soltevel.analogy";
            packageName4 = "com.soltevel.indiagk";
            packageName5 = "com.soltevel.computer_awareness";
        }
        else if(selectedCategory.equals("eBook")) {
            // eBook fills three cards; cards 4 and 5 keep their package names null and are hidden.
            bindAppCard(appTitle1, "World History", appSubtitle1,
                    "World History events", appIcon1, R.drawable.ebook_worldhistory);

            bindAppCard(appTitle2, "Perfect Vastu", appSubtitle2,
                    "Vastu for Home & Business", appIcon2, R.drawable.logo_vastu);

            bindAppCard(appTitle3, "Beauty Tips",appSubtitle3,
                    "Indian Natural Beauty Tips", appIcon3, R.drawable.logo_beauty);

            packageName1 = "com.soltevel.worldhistory";
            packageName2 = "com.soltevel.vastu";
            packageName3 = "com.soltevel.beauty_tips";
        }
        else{
            // Besides "Travel", this branch also covers "Competition" and any other category
            // string, which all show the exam apps in the inner else.
            if(selectedCategory.equals("Travel")) {
                // Travel, the default category, sets all five package names, so all five cards
                // appear on first display.
                bindAppCard(appTitle1, "Bangalore", appSubtitle1,
                        "Bangalore Travel attractions", appIcon1, R.drawable.logo_bangalore);

                bindAppCard(appTitle2,"Chennai", appSubtitle2,
                        "Chennai Travel attractions", appIcon2, R.drawable.logo_chennai);

                bindAppCard(appTitle3,"Delhi", appSubtitle3,
                        "Delhi Travel attractions", appIcon3, R.drawable.logo_delhi);

                bindAppCard(appTitle4,"Tamilnadu", appSubtitle4,
                        "Explore Enchanting Tamilnadu", appIcon4, R.drawable.logo_tamilnadu);
                bindAppCard(appTitle5,"Madurai", appSubtitle5,
                        "Madurai Travel attractions", appIcon5, R.drawable.logo_madurai);

                packageName1 = "com.soltevel.namma_bengaluru";
                packageName2 = "com.soltevel.chennai";
                packageName3 = "com.soltevel.delhi";
                packageName4 = "com.soltevel.enchanting_tamilnadu";
                packageName5 = "com.soltevel.madurai";
            }

            else {
                // Competition and any unmatched category show three exam apps; cards 4 and 5 stay
                // hidden.
                bindAppCard(appTitle1, "UPSC Quiz", appSubtitle1,
                        "IAS/UPSC Exam Preparation", appIcon1, R.drawable.upscquiz);

                bindAppCard(appTitle2,"IBPS Bank Quiz", appSubtitle2,
                        "Bank PO Exam, Maths", appIcon2, R.drawable.bankquiz);


                bindAppCard(appTitle3,"Engineering Entrance", appSubtitle3,
                        "Physics, Chem, Maths for Engg. entrance", appIcon3, R.drawable.logo_ee);


                packageName1 = "com.tabexam.upscfree";
                packageName2 = "com.soltevel.bankquiz";
                packageName3 = "com.soltevel.kcet";
            }
        }

        // Visibility is decided here, from which package names are non-null; binding text and an
        // icon to a card does not by itself make it visible.
        setupAppButtons(packageName1, packageName2, packageName3, packageName4,
                packageName5);
    }

    /**
     * Writes one card's text and icon; the three views passed must belong to the same card index
     * for the card to read consistently. The icon is set as the view's background resource rather
     * than its image content.
     */
    public void bindAppCard(TextView xAppTitle, String xTitle, TextView xAppSubtitle,
                            String xSubtitle, ImageView xAppIcon, int xIconId) {
        xAppTitle.setText(xTitle);
        xAppSubtitle.setText(xSubtitle);
        xAppIcon.setBackgroundResource(xIconId);
    }

    public void openPlayStore(String xPackage) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + xPackage)));
        }
        catch (ActivityNotFoundException anfe) {
            // No store app installed: open the store page in a browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + xPackage)));
        }
    }

    /**
     * Each parameter pairs with the card of the same index; a null value hides that card. For
     * example, the eBook category passes three names and two nulls, so cards 1 to 3 show and cards
     * 4 and 5 are hidden.
     */
    public void setupAppButtons(final String xPackage1, final String xPackage2,
                                final String xPackage3, final String xPackage4,
                                final String xPackage5) {
        if(xPackage1 == null) appLayout1.setVisibility(LinearLayout.INVISIBLE);
        else appLayout1.setVisibility(LinearLayout.VISIBLE);
        if(xPackage2 == null) appLayout2.setVisibility(LinearLayout.INVISIBLE);
        else appLayout2.setVisibility(LinearLayout.VISIBLE);
        if(xPackage3 == null) appLayout3.setVisibility(LinearLayout.INVISIBLE);
        else appLayout3.setVisibility(LinearLayout.VISIBLE);
        if(xPackage4 == null) appLayout4.setVisibility(LinearLayout.INVISIBLE);
        else appLayout4.setVisibility(LinearLayout.VISIBLE);
        if(xPackage5 == null) appLayout5.setVisibility(LinearLayout.INVISIBLE);
        else appLayout5.setVisibility(LinearLayout.VISIBLE);

        // Listeners are replaced on every call, and each anonymous class captures its final
        // parameter, so a tap opens the package from the most recent call rather than from an
        // earlier selection.
        appLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(xPackage1);
            }
        });

        appLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(xPackage2);
            }
        });

        appLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(xPackage3);
            }
        });

        appLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(xPackage4);
            }
        });

        appLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore(xPackage5);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below, which search the view
        // hierarchy it inflates.
        setContentView(R.layout.more_apps);

        // The card fields are assigned here, before the spinner listeners are set, because those
        // listeners call refreshApps, which uses every card view.
        appLayout1 = findViewById(R.id.lApp1);
        appLayout2 = findViewById(R.id.lApp2);
        appLayout3 = findViewById(R.id.lApp3);
        appLayout4 = findViewById(R.id.lApp4);
        appLayout5 = findViewById(R.id.lApp5);

        appTitle1 = findViewById(R.id.tApp1);
        appTitle2 = findViewById(R.id.tApp2);
        appTitle3 = findViewById(R.id.tApp3);
        appTitle4 = findViewById(R.id.tApp4);
        appTitle5 = findViewById(R.id.tApp5);

        appSubtitle1 = findViewById(R.id.stApp1);
        appSubtitle2 = findViewById(R.id.stApp2);
        appSubtitle3 = findViewById(R.id.stApp3);
        appSubtitle4 = findViewById(R.id.stApp4);
        appSubtitle5 = findViewById(R.id.stApp5);

        appIcon1 = findViewById(R.id.iApp1);
        appIcon2 = findViewById(R.id.iApp2);
        appIcon3 = findViewById(R.id.iApp3);
        appIcon4 = findViewById(R.id.iApp4);
        appIcon5 = findViewById(R.id.iApp5);

        // classSpinner is made visible only when the School category is chosen.
        categorySpinner = findViewById(R.id.sCategory);
        classSpinner = findViewById(R.id.sClass);
        adContainer = findViewById(R.id.ll_advertising);
        // Options.adsDisabled is a static flag read once here; when set, the ad area is removed
        // from the layout with GONE and adView stays null, so no ad lifecycle calls happen later.
        if (Options.adsDisabled)
        {
            adContainer.setVisibility(View.GONE);
        }
        else
        {
            adView = findViewById(R.id.adView);

            AdRequest.Builder builder = new AdRequest.Builder();
            // Registers the device id from the test_device string resource as a test device before
            // the request is built and loaded.
            builder.addTestDevice(getResources().getString(R.string.test_device));
            adRequest = builder.build();
            adView.loadAd(adRequest);
        }


        // Spinner positions 0 to 4 map to Travel, School, Competition, eBook and GK; the class
        // spinner is shown only for School, so the class choice affects only that category.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is checked with a separate if, so it then runs through the else-if
                // chain without matching; any position above 4 leaves selectedCategory unchanged
                // but still refreshes.
                if(position==0){
                    selectedCategory = "Travel";
                    classSpinner.setVisibility(Spinner.INVISIBLE);
                }
                if(position==1){
                    selectedCategory = "School";
                    classSpinner.setVisibility(Spinner.VISIBLE);
                }
                else if(position ==2){
                    selectedCategory = "Competition";
                    classSpinner.setVisibility(Spinner.INVISIBLE);
                }
                else if(position ==3){
                    selectedCategory = "eBook";
                    classSpinner.setVisibility(Spinner.INVISIBLE);
                }
                else if(position ==4){
                    selectedCategory = "GK";
                    classSpinner.setVisibility(Spinner.INVISIBLE);
                }
                // The two spinner listeners are the only callers of refreshApps, so this call is
                // what keeps the cards in step with the chosen category.
                refreshApps();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Positions 0 to 7 map to class strings "1" to "8"; other positions leave selectedClass as
        // it was.
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same separate-if pattern as the category listener: position 0 sets "1" and then
                // matches nothing in the else-if chain.
                if(position==0) selectedClass = "1";
                if(position==1) selectedClass = "2";
                else if(position ==2) selectedClass = "3";
                else if(position ==3) selectedClass = "4";
                else if(position ==4) selectedClass = "5";
                else if(position ==5) selectedClass = "6";
                else if(position ==6) selectedClass = "7";
                else if(position ==7) selectedClass = "8";
                // Runs whatever the category, so with a non-School category this just redraws that
                // category's cards unchanged.
                refreshApps();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Releases the ad view before the activity is torn down by super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the ad before the activity itself is paused.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the ad only after super.onResume, the reverse of the order used in onPause.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }
}
