/*
 * Shows the exercises of one training in a RecyclerView and lets the user add, edit and delete
 * them. onCreate takes the training id and title from the launching extras or from the saved
 * state, loads the list through AcessoDB and wires up an ExerciciosAdapter that reports back
 * through the AdapterCallback methods. Adding and editing both start ExercicioEditActivity with
 * request code 2, and onActivityResult reloads the list from the database when the editor returns.
 * The edit and delete actions, from the floating button or the menu, act on the id the adapter
 * returns from getLastItemId, and the adapter's show and hide callbacks toggle their visibility.
 */
package es.mellevio.halteres.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import es.mellevio.halteres.R;
import es.mellevio.halteres.adapter.ExerciciosAdapter;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Exercicio;
import es.mellevio.halteres.util.DividerItemDecoration;
import es.mellevio.halteres.util.SimpleItemTouchHelperCallback;

import java.util.List;

public class ExerciciosActivity extends BaseActivity implements
        ExerciciosAdapter.AdapterCallback
{
    final String TAG = "TAG_ExerciciosActivity";
    /**
     * Stays -1 unless a fresh start receives extras, and is kept across a recreation.
     * Bundle.getLong gives 0 when extras exist but TreinoID is absent.
     */
    private long treinoID = -1;
    /**
     * Null until onCreateOptionsMenu runs; while it is null, showOptionsMenu and hideOptionsMenu
     * skip the menu items.
     */
    private Menu optionsMenu;
    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private Toolbar toolbar;
    private FloatingActionButton fabAdd;
    private FloatingActionButton fabEdit;
    private ImageView imageViewHalteresBanner;
    /**
     * Created once in onCreate and kept for the activity's life; reloads replace its items, not
     * the adapter itself.
     */
    private ExerciciosAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercicios);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The toolbar's navigation icon closes this activity with finish instead of navigating to
        // a parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        fabAdd = (FloatingActionButton) findViewById(R.id.fab_add);
        fabEdit = (FloatingActionButton) findViewById(R.id.fab_edit);
        fabAdd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With no ExercicioID extra, the editor gets only the training id; request code 2
                // is the one onActivityResult reacts to.
                Intent intent = new Intent(view.getContext(), ExercicioEditActivity.class);
                intent.putExtra("TreinoID", treinoID);
                startActivityForResult(intent, 2);
            }
        });
        fabEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Looks the adapter up from the view, which holds the same instance as the adapter
                // field, because setAdapter and swapAdapter are only ever given that one.
                RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                ExerciciosAdapter adapter = (ExerciciosAdapter) mRecyclerView.getAdapter();
                openExercice(adapter.getLastItemId());
            }
        });

        imageViewHalteresBanner = (ImageView) findViewById(R.id.imageViewHalteresBanner);
        imageViewHalteresBanner.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the banner's page in whichever app handles ACTION_VIEW for that URI.
                Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                launchBrowserIntent.setData(Uri.parse("https://app-site.example/pages/planos"));
                startActivity(launchBrowserIntent);
            }
        });

        // Extras are read only on a fresh start; a recreation takes treinoID and the title back
        // from onSaveInstanceState.
        if (savedInstanceState == null)
        {
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                treinoID = extras.getLong("TreinoID");
                if (extras.containsKey("TreinoNome"))
                {
                    // The title is set only when TreinoNome is present; otherwise the default
                    // activity title stays, and that is what onSaveInstanceState stores.
                    setTitle(extras.getString("TreinoNome"));
                }
            }
        }
        else
        {
            treinoID = savedInstanceState.getLong("TreinoID");
            setTitle(savedInstanceState.getCharSequence("TreinoNome"));
        }

        // The list is read once here with the resolved treinoID, which may still be -1 or 0 and is
        // passed to findExercicio as is.
        AcessoDB acessoDB = new AcessoDB(getApplicationContext());
        List<Exercicio> lstExercicios = acessoDB.findExercicio(treinoID);

        adapter = new ExerciciosAdapter(lstExercicios, this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this);
        recyclerView.addItemDecoration(dividerItemDecoration);

        SimpleItemTouchHelperCallback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper to the RecyclerView is what lets its callback, built around the
        // adapter, receive touch gestures on the rows.
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Both values are written so that the else branch in onCreate can restore them without the
        // launching extras; getTitle returns either TreinoNome or the default title.
        outState.putLong("TreinoID", treinoID);
        outState.putCharSequence("TreinoNome", getTitle());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 2 covers both adding and editing. Result code 1 also scrolls to the last
        // row, and any other result, including a cancelled editor, still reloads the list from the
        // database.
        if (requestCode == 2)
        {
            if (resultCode == 1)
            {
                scrollToRecyclerViewLastItem(recyclerView);
            }
            updateExerciciosRecyclerList();
        }
    }

    /**
     * Asks for confirmation before deleting. setCancelable(false) means only the two buttons close
     * the dialog, and the negative button has no listener, so it just dismisses it. On yes, an id
     * of -1 is ignored; any other id is deleted through AcessoDB and the list is reloaded.
     */
    public void deleteExercicio(final long exercicioID)
    {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirmaApagarExercicio))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.sim), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        if (exercicioID != -1)
                        {
                            AcessoDB acessoDB = new AcessoDB(ExerciciosActivity.this);
                            acessoDB.deleteExercicio(exercicioID);
                            updateExerciciosRecyclerList();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.nao), null)
                .show();
    }

    /**
     * Starts the editor for an existing exercise, passing its id and the current training id,
     * under the same request code 2 as adding, so onActivityResult reloads the list afterwards.
     */
    public void openExercice(long exercicioID)
    {
        Intent intent = new Intent(ExerciciosActivity.this, ExercicioEditActivity.class);
        intent.putExtra("ExercicioID", exercicioID);
        intent.putExtra("TreinoID", treinoID);
        startActivityForResult(intent, 2);
    }

    /**
     * Reloads every exercise of treinoID from the database into the existing adapter. Swapping in
     * the same adapter makes the RecyclerView rebind its rows from the new list; false keeps the
     * current item views for reuse instead of recycling them.
     */
    public void updateExerciciosRecyclerList()
    {
        AcessoDB acessoDB = new AcessoDB(getApplicationContext());
        List<Exercicio> lstExercicios = acessoDB.findExercicio(treinoID);

        adapter.setItems(lstExercicios);
        recyclerView.swapAdapter(adapter, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        optionsMenu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    /**
     * The edit button is shown every time, but the menu items are shown only after the options
     * menu has been created.
     */
    public void showOptionsMenu()
    {
        fabEdit.show();
        if (optionsMenu != null)
        {
            MenuItem menuItem = optionsMenu.findItem(R.id.action_edit);
            menuItem.setVisible(true);
            menuItem = optionsMenu.findItem(R.id.action_delete);
            menuItem.setVisible(true);
        }
    }

    public void hideOptionsMenu()
    {
        fabEdit.hide();
        if (optionsMenu != null)
        {
            MenuItem menuItem = optionsMenu.findItem(R.id.action_edit);
            menuItem.setVisible(false);
            menuItem = optionsMenu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Both actions use the adapter's last item id; delete goes through the confirmation
            // dialog instead of deleting at once.
            case R.id.action_edit:
                openExercice(adapter.getLastItemId());
                return true;

            case R.id.action_delete:
                deleteExercicio(adapter.getLastItemId());
                return true;
        }

        // Any other item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter calls these three methods through AdapterCallback; each one only forwards to the
     * matching public method above.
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
    public void onAdapterCallbackOpenExercice(long exercicioID)
    {
        openExercice(exercicioID);
    }
}
