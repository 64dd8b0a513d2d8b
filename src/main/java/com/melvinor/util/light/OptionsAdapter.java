/*
 * Builds the side menu shown in a RecyclerView: a header row at position 0 with the app's icon,
 * name and subtitle, then one row per entry held in three parallel arrays (titles, actions, icons)
 * that buildMenuItems fills from AppUtils flags. A row click maps adapter position minus one into
 * menuActions and dispatches to the store or share helpers, the donation dialog, the premium
 * purchase or the custom listener. When remove-ads or donations are enabled and the app was not
 * installed from Amazon, the constructor creates billingClient and, after a successful setup,
 * hands it inventoryListener. Premium found by the inventory or purchase callbacks goes through
 * markPremium, which uses menu, so setMenu must be called first.
 */
package com.melvinor.util.light;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinor.a.a.a.e;
import com.melvinor.a.a.a.f;
import com.melvinor.a.a.a.g;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.MenuViewHolder> {
    private Menu menu;
    private Activity activity;
    private String[] menuTitles;
    private String[] menuActions;
    private Integer[] menuIcons;
    private AppUtils.IntCallback customListener;
    private boolean premium;
    /**
     * Stays null when installed from Amazon, when neither remove-ads nor donations are enabled, or
     * when its constructor throws; the billing callbacks check for null before using it.
     */
    private com.melvinor.a.a.a.d billingClient;

    private String appName;
    private int appIcon = R.drawable.ic_launcher;
    private String appSubtitle = AppUtils.useAltPublisher ? "" : "An Examplesoft Product";

    public com.melvinor.a.a.a.d getBillingClient(){
        return billingClient;
    }

    /**
     * Passed to every purchase call in buyPremium and showDonateDialog. The premium id leads to
     * markPremium and a snackbar whose Refresh action recreates the activity; donation ids go back
     * to billingClient.a together with donationListener.
     */
    com.melvinor.a.a.a.d.c purchaseListener = new com.melvinor.a.a.a.d.c() {
        @Override
        public void a(e result, g purchase) {
            // Returns without effect when result.c() is true or when billing was never set up.
            if (billingClient == null || result.c()) {
                return;
            }else{
                if(purchase.b().equals("com.melvinor.premium")){
                    markPremium();
                    AppUtils.showSnackbar(activity, "You purchased Premium. Thank You! Please refresh the app.", Color.DKGRAY, Color.GREEN, "Refresh", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activity.recreate();
                        }
                    });
                }else{
                    if(purchase.b().startsWith("com.melvinor.donation")){
                        billingClient.a(purchase,donationListener);
                    }
                }
            }
        }
    };
    /**
     * Handed to billingClient.a once setup succeeds. Checks the seven donation ids in the order 1,
     * 2, 5, 10, 20, 50, 100, and passes each one found to billingClient.a with donationListener,
     * the same handling purchaseListener gives a new donation.
     */
    com.melvinor.a.a.a.d.e inventoryListener = new com.melvinor.a.a.a.d.e() {
        @Override
        public void a(e result, f inventory) {
            if (billingClient == null || result.c()) {
                return;
            } else {
                if (inventory.b("com.melvinor.premium")) {
                    markPremium();
                }
                g donation = inventory.a("com.melvinor.donation.1");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.2");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.5");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.10");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.20");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.50");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }
                donation = inventory.a("com.melvinor.donation.100");
                if (donation != null) {
                    billingClient.a(donation, donationListener);
                }

            }
        }
    };

    /**
     * Shows the thank-you toast only when result.b() is true and the product id starts with the
     * donation prefix.
     */
    com.melvinor.a.a.a.d.a_2 donationListener = new com.melvinor.a.a.a.d.a_2() {
        @Override
        public void a(g purchase, e result) {
            if (billingClient == null || !result.b()) return;
            if(purchase.b().startsWith("com.melvinor.donation")){
                AppUtils.showScaleToast(activity,"Thank you for your donation!",true);
            }
        }
    };

    /**
     * buildMenuItems runs first so the arrays exist before any binding. The id is passed unchanged
     * to the billingClient constructor. Any exception while creating or setting up billing is
     * ignored; if the constructor itself throws, billingClient stays null.
     */
    public OptionsAdapter(Activity activity, String id) {
        this.activity = activity;
        buildMenuItems();
        appName = activity.getApplicationContext().getResources().getString(R.string.app_name);
        if (!AppUtils.isInstalledFromAmazon(activity)&&(AppUtils.removeAdsEnabled || AppUtils.donateEnabled)) {
            try{
                billingClient = new com.melvinor.a.a.a.d(activity, id);
                billingClient.a(new com.melvinor.a.a.a.d.d_2() {


                    @Override
                    public void a(e result) {
                        // Only after a successful setup does it call billingClient.a(false) and
                        // then pass inventoryListener.
                        if (result.b()) {
                            billingClient.a(false);
                            billingClient.a(inventoryListener);
                        }
                    }


                });
            }catch (Exception ignored){}
        }
    }

    /**
     * Rebuilds all three arrays from scratch, so markPremium can call it again after writing
     * IS_PREMIUM and have the AppUtils.isPremium check re-evaluated. Entry i of the arrays is
     * shown at adapter position i + 1. Example: with only showAds and updateEnabled set, titles
     * become Share, Rate, Check for Updates, and position 2 maps to index 1, RATE.
     */
    private void buildMenuItems() {
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<String> actions = new ArrayList<>();

        titles.add("Share this App");
        actions.add("SHARE");
        icons.add(R.drawable.ic_share);

        if (AppUtils.showAds) {
            titles.add("Rate this App 5\u2605");
            actions.add("RATE");
            icons.add(R.drawable.ic_star);
        }

        if (AppUtils.updateEnabled) {
            titles.add("Check for Updates");
            actions.add("UPDATE");
            icons.add(R.drawable.ic_update);
        }

        if (AppUtils.otherAppsEnabled) {
            titles.add("Other Examplesoft Apps");
            actions.add("OTHER_APP");
            icons.add(R.drawable.ic_google_play);

        }

        if (AppUtils.facebookEnabled) {
            titles.add("Like on Facebook");
            actions.add("FACEBOOK");
            icons.add(R.drawable.ic_facebook);
        }

        if (!AppUtils.isInstalledFromAmazon(activity) && AppUtils.donateEnabled) {
            titles.add("Donate the Developer");
            actions.add("DONATE");
            icons.add(R.drawable.ic_donate);
        }

        if (!AppUtils.isPremium(activity) && !AppUtils.isInstalledFromAmazon(activity)&&AppUtils.removeAdsEnabled) {
            titles.add("Remove Ads");
            actions.add("REMOVE_AD");
            icons.add(R.drawable.ic_buy);
        }

        // Every custom title gets the action CUSTOM. selectCustomItem later resolves the entry by
        // its title.
        if (AppUtils.customTitles != null) {
            for (String title : AppUtils.customTitles) {
                titles.add(title);
                actions.add("CUSTOM");
            }
        }

        // Icons are appended in customIcons order, apart from the titles loop, so a custom entry
        // pairs with its title only by index. A zero icon falls back to ic_download.
        if (AppUtils.customIcons != null) {
            for (int icon : AppUtils.customIcons) {
                if (icon != 0) {
                    icons.add(icon);
                } else {
                    icons.add(R.drawable.ic_download);
                }
            }
        }

        // Promoted apps, skipping this app itself
        if (AppUtils.adsEnabled) {
            // Each promoted title's package is found at that title's index in getTitles, and the
            // title is added only when that package differs from this app's package name. indexOf
            // returns the first match, so duplicate titles share the first one's package.
            for(String title:PromoteActivity.getTitles()){if(!activity.getPackageName().equals(PromoteActivity.getPackageNames().get(PromoteActivity.getTitles().indexOf(title)))){titles.add(title);}actions.add("CUSTOM");}
        }


        if (AppUtils.adsEnabled) {
            // Icons are filtered the same way, looking up the package by the icon's index in
            // getIconIds.
            for(int icon:PromoteActivity.getIconIds()){if(!activity.getPackageName().equals(PromoteActivity.getPackageNames().get(PromoteActivity.getIconIds().indexOf(icon)))){icons.add(icon);}}
        }


        // getItemCount and onBindViewHolder read only these arrays, so the list stays the same
        // until the next buildMenuItems call.
        menuTitles = titles.toArray(new String[titles.size()]);
        menuActions = actions.toArray(new String[actions.size()]);
        menuIcons = icons.toArray(new Integer[icons.size()]);
    }

    /**
     * Sets premium and hides action_buy in menu. It then writes IS_PREMIUM to the preferences file
     * named after the package plus "_PREF", using commit so the write finishes before the menu is
     * rebuilt. notifyDataSetChanged redraws every row, because entries may have shifted.
     */
    private void markPremium() {
        premium = true;
        menu.findItem(R.id.action_buy).setVisible(false);
        SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_PREMIUM", premium);
        editor.commit();
        buildMenuItems();
        notifyDataSetChanged();
    }

    /**
     * One holder class serves both view types; type tells onBindViewHolder which views were looked
     * up, and the views of the other type stay null.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int type;
        TextView title;
        ImageView icon;

        TextView name;
        TextView otherInfo;
        RelativeLayout headerBg;
        ImageView circleView;

        public MenuViewHolder(View v, int viewType) {
            super(v);
            v.setClickable(true);
            v.setOnClickListener(this);
            if (viewType == 1) {
                title = v.findViewById(R.id.rowText);
                icon = v.findViewById(R.id.rowIcon);
                this.type = 1;
            } else {
                name = v.findViewById(R.id.name);
                otherInfo = v.findViewById(R.id.otherInfo);
                circleView = v.findViewById(R.id.circleView);
                if (AppUtils.rateDialogEnabled) {
                    // Random header background bg_poly_01 .. bg_poly_87
                    headerBg = v.findViewById(R.id.header_bg);
                    // nextInt(87) yields 0 to 86, so no ranges from 1 to 87; single digits get a
                    // leading zero, so 7 becomes "07" and 42 stays "42". The drawable is then
                    // looked up by name at runtime.
                    int no = new Random().nextInt(87) + 1;
                    String num = Integer.toString(no).length() < 2 ? "0" + Integer.toString(no) : Integer.toString(no);
                    headerBg.setBackgroundResource(AppUtils.getResourceIdentifier(activity, "bg_poly_" + num, "drawable"));
                }
                this.type = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // The header occupies position 0, so a header click gives -1 and does nothing. RATE
            // and UPDATE both call openStoreOrShare with 2.
            int pos = getPosition() - 1;
            if (pos >= 0) {
                String action = menuActions[pos];
                if (action.equals("SHARE")) {
                    AppUtils.openStoreOrShare(activity, 1);
                } else if (action.equals("RATE")) {
                    AppUtils.openStoreOrShare(activity, 2);
                } else if (action.equals("UPDATE")) {
                    AppUtils.openStoreOrShare(activity, 2);
                } else if (action.equals("OTHER_APP")) {
                    AppUtils.openStoreOrShare(activity, 3);
                } else if (action.equals("FACEBOOK")) {
                    AppUtils.openStoreOrShare(activity, 4);
                } else if (action.equals("DONATE")) {
                    showDonateDialog();
                } else if (action.equals("REMOVE_AD")) {
                    buyPremium();
                } else if (action.equals("CUSTOM")) {
                    selectCustomItem(pos);
                }
            }
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        MenuViewHolder vh = null;
        View v;
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From ICE_CREAM_SANDWICH on, the inflated row goes through the com.b.a.a_2
                // builder chain and the holder wraps the view it returns; older versions wrap the
                // inflated row directly.
                vh = new MenuViewHolder(com.b.a.a_2.a(v).a(true).a(0.2f).a(0xFF585858).b(true).a(), viewType);
            } else {
                vh = new MenuViewHolder(v, viewType);
            }
        } else if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
            vh = new MenuViewHolder(v, viewType);
        }

        // vh stays null for any viewType other than 0 or 1, but getItemViewType only returns those
        // two.
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for the header, 1 for the items
        return ((position == 0) ? 0 : 1);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        if (holder.type == 1) {
            // Both arrays are indexed by position minus one, so menuIcons needs an entry for every
            // title index.
            holder.title.setText(menuTitles[position - 1]);
            holder.icon.setImageResource(menuIcons[position - 1]);
        } else {
            holder.circleView.setImageResource(appIcon);
            holder.name.setText(appName);
            holder.otherInfo.setText(appSubtitle);
        }
    }

    /**
     * Builds a combined list of customTitles followed by all promoted titles, without the package
     * filter, and reports the first index of the clicked title, or -1 if it is absent. Example:
     * custom titles [A, B] and promoted [C, D] give index 3 for D. setCustomListener must be
     * called before any CUSTOM row is clicked.
     */
    private void selectCustomItem(int pos) {
        String title = menuTitles[pos];
        List<String> list = new ArrayList<String>();
        if (AppUtils.customTitles != null) list.addAll(AppUtils.customTitles);
        list.addAll(PromoteActivity.getTitles());
        int posList = list.indexOf(title);
        customListener.onSelected(posList);
    }

    /**
     * Uses request code 10001. Any exception, including a NullPointerException when billingClient
     * is null, shows a "Please Try Later" toast instead.
     */
    public void buyPremium() {
        try {
            billingClient.a(activity, "com.melvinor.premium", "inapp", 10001, purchaseListener, "PREMIUM_BUY");
        } catch (Exception e) {
            AppUtils.showFlyInToast(activity, "Please Try Later", false);
        }
    }

    /**
     * Offers seven amounts with index 2 ($5) checked by default. The selection listener is empty
     * because the dialog's list view tracks the checked item, which the Donate button reads when
     * pressed.
     */
    private void showDonateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Donate the Developer");
        alertDialog.setCancelable(true);
        final CharSequence[] donationOptions = new CharSequence[]{"Donate $1", "Donate $2", "Donate $5", "Donate $10", "Donate $20", "Donate $50", "Donate $100"};
        alertDialog.setSingleChoiceItems(donationOptions, 2, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        alertDialog.setPositiveButton("Donate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked positions 0 to 6 map to donation ids 1, 2, 5, 10, 20, 50 and 100, with
                // request codes 10002 to 10008; any other value starts no purchase.
                int id = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                if (id == 0) {
                    billingClient.a(activity, "com.melvinor.donation.1", "inapp", 10002, purchaseListener, "DONATION_MONEY");
                } else if (id == 1) {
                    billingClient.a(activity, "com.melvinor.donation.2", "inapp", 10003, purchaseListener, "DONATION_MONEY");
                } else if (id == 2) {
                    billingClient.a(activity, "com.melvinor.donation.5", "inapp", 10004, purchaseListener, "DONATION_MONEY");
                } else if (id == 3) {
                    billingClient.a(activity, "com.melvinor.donation.10", "inapp", 10005, purchaseListener, "DONATION_MONEY");
                } else if (id == 4) {
                    billingClient.a(activity, "com.melvinor.donation.20", "inapp", 10006, purchaseListener, "DONATION_MONEY");
                } else if (id == 5) {
                    billingClient.a(activity, "com.melvinor.donation.50", "inapp", 10007, purchaseListener, "DONATION_MONEY");
                } else if (id == 6) {
                    billingClient.a(activity, "com.melvinor.donation.100", "inapp", 10008, purchaseListener, "DONATION_MONEY");
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }


    /**
     * Even with no entries the count is 1, so the header is always shown.
     */
    @Override
    public int getItemCount() {
        // Header + menu Items
        return menuTitles.length + 1;
    }

    /**
     * Must be called before any premium result arrives, since markPremium calls menu.findItem.
     */
    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void setCustomListener(AppUtils.IntCallback customListener) {
        this.customListener = customListener;
    }
}
