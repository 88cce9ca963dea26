/*
 * Hosts the main screen: a tabbed ViewPager whose page 0 is the trainings list, with a toolbar
 * menu and an add button. Adding or editing a training starts TreinoEditActivity with request code
 * 1, and onActivityResult then asks the TreinosFragment at page 0 to reload its list. The
 * TreinosAdapter reports through AdapterCallback, which toggles the edit and delete items and
 * opens a training in ExerciciosActivity with its id and name. onRestart recreates the activity
 * when the stored theme preference differs from the theme in use.
 */
package es.mellevio.halteres.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;

import es.mellevio.halteres.R;
import es.mellevio.halteres.adapter.TabsAdapter;
import es.mellevio.halteres.adapter.TreinosAdapter;
import es.mellevio.halteres.fragment.TreinosFragment;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity implements TreinosAdapter.AdapterCallback
{
    final String TAG = "TAG_MainActivity";
    /**
     * Icons for tabs 0 and 1, applied in that order by setupViewPagerTabs.
     */
    private int[] tabIcons =
            {
                    R.drawable.ic_fitness_center_white_48dp,
                    R.drawable.ic_timer_white_48dp
            };
    /**
     * Null until onCreateOptionsMenu runs; before then the show and hide methods do nothing,
     * including the title image toggle.
     */
    private Menu optionsMenu;
    private Toolbar toolbar;
    private FloatingActionButton fabAdd;
    private ImageView imageViewToolbarTitle;
    private ImageView imageViewHalteresBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised through Fabric before the layout is inflated.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imageViewToolbarTitle = (ImageView) findViewById(R.id.imageViewToolbarTitle);
        // The text title is turned off; the toolbar shows imageViewToolbarTitle instead, and that
        // image is hidden while edit and delete are shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        setupViewPagerTabs();

        fabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts the editor with no TreinoID extra, under request code 1, which
                // onActivityResult checks.
                Intent intent = new Intent(view.getContext(), TreinoEditActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
        imageViewHalteresBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                launchBrowserIntent.setData(Uri.parse("https://app-site.example/pages/planos"));
                startActivity(launchBrowserIntent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 covers both adding and editing. Result 1 scrolls the trainings list to
        // its last row and reloads it, result 2 only reloads it, and any other result leaves the
        // list unchanged.
        if (requestCode == 1 &&
                resultCode == 1)
        {
            scrollToRecyclerViewLastItem((RecyclerView) findViewById(R.id.recyclerViewTreinos));
            getTreinosFragment().updateTreinosRecyclerList();
        } else if (requestCode == 1 &&
                resultCode == 2)
        {
            getTreinosFragment().updateTreinosRecyclerList();
        }
    }

    /**
     * Passes the id and name as TreinoID and TreinoNome, the keys ExerciciosActivity reads on a
     * fresh start; no result is requested back.
     */
    public void openTraining(long treinoID, String treinoName)
    {
        Intent intent = new Intent(this, ExerciciosActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("TreinoID", treinoID);
        bundle.putString("TreinoNome", treinoName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void showOptionsMenu()
    {
        if (optionsMenu != null)
        {
            MenuItem menuItem = optionsMenu.findItem(R.id.action_edit);
            menuItem.setVisible(true);
            menuItem = optionsMenu.findItem(R.id.action_delete);
            menuItem.setVisible(true);
            imageViewToolbarTitle.setVisibility(View.GONE);
        }
    }

    public void hideOptionsMenu()
    {
        if (optionsMenu != null)
        {
            MenuItem menuItem = optionsMenu.findItem(R.id.action_edit);
            menuItem.setVisible(false);
            menuItem = optionsMenu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
            imageViewToolbarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The trainings RecyclerView sits inside the fragment but is found through the activity's
        // view tree; its adapter is looked up for every item, although only edit and delete use
        // it.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTreinos);
        TreinosAdapter adapter = (TreinosAdapter) mRecyclerView.getAdapter();
        Intent intent = null;

        switch (item.getItemId())
        {
            case R.id.action_edit:
                // Edit reuses request code 1 with the adapter's last item id, while delete is
                // handed to the fragment.
                intent = new Intent(MainActivity.this, TreinoEditActivity.class);
                intent.putExtra("TreinoID", adapter.getLastItemId());
                startActivityForResult(intent, 1);
                return true;

            case R.id.action_delete:
                getTreinosFragment().deleteTreino(adapter.getLastItemId());
                return true;

            case R.id.action_imc:
                intent = new Intent(MainActivity.this, ImcActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_themes:
                intent = new Intent(MainActivity.this, ThemesActivity.class);
                startActivity(intent);
                return true;

            case R.id.action_sobre:
                intent = new Intent(MainActivity.this, SobreActivity.class);
                startActivity(intent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewPagerTabs()
    {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 1 keeps one page on each side of the current one in memory instead of
        // destroying it.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabsAdapter(this, getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // getTabAt(0) and getTabAt(1) assume the pager adapter supplies at least two pages.
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    /**
     * Returns the fragment at page 0 through instantiateItem, cast to TreinosFragment; the cast
     * holds only while page 0 is that fragment.
     */
    private TreinosFragment getTreinosFragment()
    {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        return (TreinosFragment) mViewPager.getAdapter().instantiateItem(mViewPager, 0);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // themeId and preferences come from the superclass. A "Theme" value that differs from
        // themeId, read as 0 when unset, means the theme changed while this activity was stopped,
        // and recreate rebuilds it with the new theme.
        if (themeId != preferences.getInt("Theme", 0))
        {
            recreate();
        }
    }

    /**
     * fabAdd is assigned in onCreate, so these two methods must not run before then.
     */
    public void showFabAdd()
    {
        fabAdd.show();
    }

    public void hideFabAdd()
    {
        fabAdd.hide();
    }

    /**
     * TreinosAdapter calls these through AdapterCallback; each one forwards to the matching public
     * method.
     */
    @Override
    public void onAdapterCallbackShowMenu()
    {
        showOptionsMenu();
    }

    @Override
    public void onAdapterCallbackHideMenu()
    {
        hideOptionsMenu();
    }

    @Override
    public void onAdapterCallbackOpenTraining(long treinoID, String treinoNome)
    {
        openTraining(treinoID, treinoNome);
    }
}
