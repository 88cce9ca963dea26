/*
 * Shows every stored record from AcessoDB in a RecyclerView with dividers, and attaches an
 * ItemTouchHelper whose callback wraps the adapter. deleteTreino asks for confirmation, deletes
 * the record by id, and then calls updateTreinosRecyclerList. That method reloads the full list
 * from the database into the same adapter. setUserVisibleHint shows the host's add button, and
 * shows the options menu only when the adapter reports a last item.
 */
package es.mellevio.halteres.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.mellevio.halteres.R;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.adapter.TreinosAdapter;
import es.mellevio.halteres.domain.AcessoDB;
import es.mellevio.halteres.domain.Treino;
import es.mellevio.halteres.util.DividerItemDecoration;
import es.mellevio.halteres.util.SimpleItemTouchHelperCallback;

import java.util.List;

public class TreinosFragment extends BaseFragment {

    RecyclerView recyclerView;
    TreinosAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_treinos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All records are loaded once when the view is created. Later changes reach the list
        // through updateTreinosRecyclerList.
        AcessoDB acessoDB = new AcessoDB(getContext());
        List<Treino> listaTreinos = acessoDB.findAll();

        adapter = new TreinosAdapter(listaTreinos, getContext());
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewTreinos);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The callback gets the adapter, so swipe and drag gestures are routed to it.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }


    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose. The negative
     * button has no listener and just closes the dialog.
     */
    public void deleteTreino(final long treinoID) {
        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.confirmaApagarTreino))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.sim),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // An id of -1 deletes nothing and leaves the list unchanged.
                                if (treinoID != -1) {
                                    AcessoDB acessoDB = new AcessoDB(getContext());
                                    acessoDB.deleteTreino(treinoID);
                                    updateTreinosRecyclerList();
                                }
                            }
                        })
                .setNegativeButton(getString(R.string.nao), null)
                .show();
    }

    /**
     * Rereads every record instead of removing one row, so the list matches the database after any
     * change.
     */
    public void updateTreinosRecyclerList() {
        AcessoDB acessoDB = new AcessoDB(getContext());
        List<Treino> listaTreinos = acessoDB.findAll();
        adapter.setItems(listaTreinos);
        recyclerView.swapAdapter(adapter, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisible()) {
            ((MainActivity)getActivity()).showFabAdd();
            // -1 from getLastItemId means there are no records, so the options menu stays hidden.
            if (adapter.getLastItemId() != -1) {
                ((MainActivity)getActivity()).showOptionsMenu();
            }
        }
    }
}
