/*
 * Main screen. It shows a list of coloring images, a left drawer opened from the toolbar's menu
 * icon, and a right SideBar whose pressed item slides aside. It also loads an interstitial ad,
 * shows a tutorial dialog on first run and handles menu actions. onCreate's order matters: prefs
 * and the tutorial flag are loaded before showTutorial reads them, and menuIcon is assigned in
 * setupViews before its listener is set. onActivityResult uses the static selectedPosition to
 * refresh one list entry, and back presses lead either to an exit dialog or to a press-twice
 * toast.
 */
package conm.colorart.animecolor;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.colorart.animemangacoloring.R;
import com.github.mzule.fantasyslide.SideBar;
import com.github.mzule.fantasyslide.SlideTransformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import conm.colorart.animecolor.Activites.AnimeWork_Activity;
import conm.colorart.animecolor.Dialog.AppDialogs;
import conm.colorart.animecolor.adapters.ColoredImageAdapter;
import conm.colorart.animecolor.data.ImageNames;

import java.io.File;

public class AnimMainActivity extends AppCompatActivity {
    public ImageView menuIcon;
    public Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private RecyclerView recyclerView;
    private ColoredImageAdapter adapter;
    private AdRequest adRequest;
    public InterstitialAd interstitialAd;
    /**
     * Static index that onActivityResult uses to choose which image, file and list row to refresh.
     */
    public static int selectedPosition;
    /**
     * Set in onCreate when AppDialogs reports the exit dialog disabled, which switches back
     * presses to the press-twice mode.
     */
    public boolean shouldShowExitPrompt = false;
    /**
     * Marks a first back press; a delayed task clears it 2000 ms later.
     */
    private boolean backPressedOnce = false;
    boolean firstTimeTutorial = true;
    SharedPreferences prefs;

    /**
     * The tutorial flag defaults to true when the key is absent, so a fresh install shows it. The
     * interstitial only starts loading here; nothing in this method shows it.
     */
    private void initPreferencesAndAds() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firstTimeTutorial = prefs.getBoolean("FirstTymTutorial", true);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interAds));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void setupSideBarTransformer() {
        // A pixel size, used as the distance a pressed item slides left.
        final float spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        SideBar rightSideBar = findViewById(R.id.rightSideBar);
        rightSideBar.setTransformer(new SlideTransformer() {
            private View previousView;

            @Override
            public void transformPage(ViewGroup parent, View page, float slideY, float slideOffset, boolean isLeftGrav) {
                // Acts only when a different page is pressed. Example: pressing A slides A out and
                // nothing back in, because previousView is null; pressing B then slides B out and
                // A back in.
                if (page.isPressed() && previousView != page) {
                    slideOut(page);
                    slideIn(previousView);
                    previousView = page;
                }
            }

            private void slideIn(View page) {
                if (page == null) {
                    return;
                }
                // Animates from -spacing back to 0 over 200 ms, undoing slideOut.
                ObjectAnimator animator = ObjectAnimator.ofFloat(page, "translationX", -spacing, 0);
                animator.setDuration(200);
                animator.start();
            }

            private void slideOut(View page) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(page, "translationX", 0, -spacing);
                animator.setDuration(200);
                animator.start();
            }
        });

    }

    /**
     * Any touch on the web view or any click on the root dismisses the dialog. The flag is written
     * with commit, which saves it at once, so later launches skip the tutorial.
     */
    private void showTutorial() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.animedialog_help);

        WebView help2 = dialog.findViewById(R.id.help2_webView);
        help2.loadUrl("file:///android_asset/responsive/tutorial.html");
        help2.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                dialog.dismiss();
                return true;
            }
        });

        dialog.findViewById(R.id.main_ralative).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setAttributes(lp);

        dialog.show();
        prefs.edit().putBoolean("FirstTymTutorial", false).commit();
        firstTimeTutorial = false;
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.recylerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        toolbar = findViewById(R.id.toolbar);
        menuIcon = toolbar.findViewById(R.id.menuicon);
        drawerLayout = findViewById(R.id.drawerLayout);

        final DrawerArrowDrawable arrow = new DrawerArrowDrawable(this);
        arrow.setColor(Color.BLACK);

        drawerToggle = new ActionBarDrawerToggle(AnimMainActivity.this, drawerLayout, toolbar,
                R.string.open, R.string.close);
        // setDrawerListener registers the toggle, and the arrow listener below is added beside it,
        // so both get slide events.
        drawerLayout.setDrawerListener(drawerToggle);
        // With the indicator off, the toolbar gets no drawer button; the menu icon's click
        // listener opens the drawer instead.
        drawerToggle.setDrawerIndicatorEnabled(false);
        setSupportActionBar(toolbar);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Expects the drawer view to be a ViewGroup with at least two children; the second
                // child's id tells the left bar from others.
                if (((ViewGroup) drawerView).getChildAt(1).getId() == R.id.leftSideBar) {
                    arrow.setProgress(slideOffset);
                }
            }
        });
        adapter = new ColoredImageAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void setMenuClickListener() {
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 400 with result 111 refreshes a row. The image is reloaded from the
        // external storage folder named by folder_name, using the name at selectedPosition plus
        // ".png", and both adapter lists are updated at that same index before the list redraws
        // and scrolls there.
        if (requestCode == 400 && resultCode == 111) {
            File colored = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.folder_name) + File.separator + ImageNames.animeNames[selectedPosition] + ".png");
            adapter.bitmaps.set(selectedPosition, adapter.loadScaledBitmap(colored));
            adapter.files.set(selectedPosition, colored);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(selectedPosition);
            Log.e("OnActivity", "Inside OnActivityResult For Loop If Condition For Loop Final");
        }

    }

    @Override
    public void onBackPressed() {
        // Press-twice mode: the first press shows a toast, and a second press within 2000 ms
        // exits. After that, the flag resets and two presses are needed again. Otherwise every
        // press opens the exit dialog.
        if (shouldShowExitPrompt) {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, getResources().getString(R.string.pressback), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            AppDialogs.showExitDialog(this);
        }

    }

    /**
     * Dispatches by view id; ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rateus:
                String packageName = getPackageName();
                // The store app's scheme is tried first; if no app handles it, the
                // ActivityNotFoundException falls back to the web page for the same package.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case R.id.tv_moreapp:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                }
                break;
            case R.id.tv_invite:
                String share_message = "I just love " + getResources().getString(R.string.app_name) + " App and hope you will love it too. \n https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share_message);
                // The chooser lets the user pick any app that accepts plain text.
                startActivity(Intent.createChooser(sharingIntent, "Share App Via"));
                break;
            case R.id.feedback_tv:
                Intent feedback = new Intent(Intent.ACTION_SEND);
                String[] recipients = {"feedback@mail.example"};
                feedback.putExtra(Intent.EXTRA_EMAIL, recipients);
                feedback.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                // The message/rfc822 type limits the chooser to email apps.
                feedback.setType("message/rfc822");
                startActivity(Intent.createChooser(feedback, "Select Email Client"));
                break;
            case R.id.tv_policy:
                Intent polIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy.example/"));
                startActivity(polIntent);
                break;
            case R.id.tv_works:
                startActivity(new Intent(this, AnimeWork_Activity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView, and every findViewById call below needs
        // the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_animemain);
        setupSideBarTransformer();
        initPreferencesAndAds();
        setupViews();
        AppDialogs.init(this);
        // A disabled exit dialog turns on the press-twice exit mode used in onBackPressed.
        if (AppDialogs.isExitDialogDisabled()) {
            shouldShowExitPrompt = true;
        }
        setMenuClickListener();
        if (firstTimeTutorial) {
            showTutorial();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
