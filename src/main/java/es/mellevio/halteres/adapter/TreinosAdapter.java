/*
 * Shows training sessions in a RecyclerView, with each row listing the weekdays the session is
 * scheduled on. Incoming lists pass through OrdenaTreinos, which applies the id order saved under
 * "TreinoIDs" in the default shared preferences, and each drag move rewrites that order through
 * SalvaOrdemTreinos. Row holders share lastItemView and lastItemId, so only one row is highlighted
 * at a time. A tap clears the highlight, or, when none exists, asks the Activity to open the
 * tapped training. The Context given to the constructor must implement AdapterCallback.
 */
package es.mellevio.halteres.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.mellevio.halteres.R;
import es.mellevio.halteres.domain.Treino;
import es.mellevio.halteres.util.ItemTouchHelperAdapter;
import es.mellevio.halteres.util.ItemTouchHelperViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TreinosAdapter extends RecyclerView.Adapter<TreinosAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    final String TAG = "TAG_TreinosRecyclerListAdapter";
    /**
     * Host Activity taken from the constructor's Context; it receives the open and menu calls.
     */
    private AdapterCallback adapterCallback;
    private List<Treino> treinos = new ArrayList<>();
    /**
     * Highlighted row shared by all holders of this adapter; null when none is highlighted.
     */
    private View lastItemView;
    /**
     * -1 means no training is highlighted.
     */
    private long lastItemId = -1;
    private SharedPreferences preferences;

    public interface AdapterCallback {
        void onAdapterCallbackOpenTraining(long treinoId, String nomeTreino);
        void onAdapterCallbackShowMenu();
        void onAdapterCallbackHideMenu();
    }

    public TreinosAdapter(List<Treino> treinos, Context context) {

        // Must be set before OrdenaTreinos, which reads the saved order from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.treinos.addAll(OrdenaTreinos(treinos));

        // This ensures that the Activity implements AdapterCallback
        try {
            // A Context that does not implement AdapterCallback makes construction fail with the
            // ClassCastException below.
            adapterCallback = (AdapterCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }

    }

    public long getLastItemId() {
        return lastItemId;
    }

    /**
     * Reloads the list in saved order, clears any highlight and always sends the hide-menu call.
     */
    public void setItems(List<Treino> treinos){
        this.treinos.clear();
        this.treinos.addAll(OrdenaTreinos(treinos));
        notifyDataSetChanged();
        if (lastItemView != null) {
            lastItemView.setBackgroundColor(0);
            lastItemView = null;
            lastItemId = -1;
        }
        adapterCallback.onAdapterCallbackHideMenu();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_treino, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.textViewNomeTreino.setText(treinos.get(position).getNome());
        holder.textViewNotaTreino.setText(treinos.get(position).getNota());

        // Holders are reused, so day views from an earlier binding are removed first; adding a
        // view that still has a parent would throw IllegalStateException.
        holder.gridLayoutDias.removeAllViews();
        // The grid shows checked days in the order of these checks, from textViewDiaSegunda
        // through textViewDiaDomingo.
        if (treinos.get(position).isDiaSegunda()) {
            holder.gridLayoutDias.addView(holder.textViewDiaSegunda);
            holder.textViewDiaSegunda.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaTerca()) {
            holder.gridLayoutDias.addView(holder.textViewDiaTerca);
            holder.textViewDiaTerca.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaQuarta()) {
            holder.gridLayoutDias.addView(holder.textViewDiaQuarta);
            holder.textViewDiaQuarta.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaQuinta()) {
            holder.gridLayoutDias.addView(holder.textViewDiaQuinta);
            holder.textViewDiaQuinta.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaSexta()) {
            holder.gridLayoutDias.addView(holder.textViewDiaSexta);
            holder.textViewDiaSexta.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaSabado()) {
            holder.gridLayoutDias.addView(holder.textViewDiaSabado);
            holder.textViewDiaSabado.setVisibility(View.VISIBLE);
        }

        if (treinos.get(position).isDiaDomingo()) {
            holder.gridLayoutDias.addView(holder.textViewDiaDomingo);
            holder.textViewDiaDomingo.setVisibility(View.VISIBLE);
        }

        // This id is what onClick and marcaItem report for the row.
        holder.setTreinoId(treinos.get(position).getId());
    }

    @Override
    public void onItemDismiss(int position) {
        treinos.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Remove-then-insert: moving 2 to 0 in [A, B, C] gives [A, B] and then [C, A, B].
        treinos.add(toPosition, treinos.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // The full order is rewritten to preferences after each move.
        SalvaOrdemTreinos();
    }

    @Override
    public int getItemCount() {
        return treinos.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {

        final private TextView textViewNomeTreino;
        final private TextView textViewNotaTreino;
        final private GridLayout gridLayoutDias;
        final private TextView textViewDiaDomingo;
        final private TextView textViewDiaSegunda;
        final private TextView textViewDiaTerca;
        final private TextView textViewDiaQuarta;
        final private TextView textViewDiaQuinta;
        final private TextView textViewDiaSexta;
        final private TextView textViewDiaSabado;
        /**
         * Id of the bound training, -1 until onBindViewHolder sets it.
         */
        private long treinoId = -1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textViewNomeTreino = (TextView) itemView.findViewById(R.id.textViewNomeTreino);
            textViewNotaTreino = (TextView) itemView.findViewById(R.id.textViewNotaTreino);
            gridLayoutDias = (GridLayout) itemView.findViewById(R.id.gridLayoutDias);
            textViewDiaDomingo = (TextView) itemView.findViewById(R.id.textViewDiaDomingo);
            textViewDiaSegunda = (TextView) itemView.findViewById(R.id.textViewDiaSegunda);
            textViewDiaTerca = (TextView) itemView.findViewById(R.id.textViewDiaTerca);
            textViewDiaQuarta = (TextView) itemView.findViewById(R.id.textViewDiaQuarta);
            textViewDiaQuinta = (TextView) itemView.findViewById(R.id.textViewDiaQuinta);
            textViewDiaSexta = (TextView) itemView.findViewById(R.id.textViewDiaSexta);
            textViewDiaSabado = (TextView) itemView.findViewById(R.id.textViewDiaSabado);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setTreinoId(long treinoId) {
            this.treinoId = treinoId;
        }

        public long getTreinoId() {
            return treinoId;
        }

        @Override
        public void onItemSelected() {
            // Makes this row the single highlighted item.
            marcaItem(itemView);
        }

        @Override
        public void onItemClear() {

        }

        @Override
        public void onClick(View v) {

            // If an item is selected, unselect it; otherwise open the training
            if (lastItemView != null) {
                // v is the tapped row, so both it and the recorded highlight are cleared.
                desmarcaItem(v);
            } else {
                // Passes the row's id together with the name currently shown in it.
                adapterCallback.onAdapterCallbackOpenTraining(getTreinoId(), String.valueOf(textViewNomeTreino.getText()));
            }
        }

        /**
         * Clears the old highlight, paints this row with the theme's colorLight colour, records
         * the selection and asks the Activity to show its menu.
         */
        private void marcaItem(View view){
            // Muda cor do ultimo item selecionado
            if (lastItemView != null) {
                lastItemView.setBackgroundColor(0);
            }

            // Seleciona a cor
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            // Passing true resolves references, so data holds the final colour value.
            theme.resolveAttribute(R.attr.colorLight, typedValue, true);

            // Marca o item selecionado
            view.setBackgroundColor(typedValue.data);
            lastItemView = view;
            lastItemId = getTreinoId();

            // Muda o menu (adiciona o botao desmarcar)
            adapterCallback.onAdapterCallbackShowMenu();
        }

        /**
         * Resets the selection to none and asks the Activity to hide its menu.
         */
        private void desmarcaItem(View view){

            // Desseleciona o item atual
            if (lastItemView != null) {
                lastItemView.setBackgroundColor(0);
            }

            view.setBackgroundColor(0);
            lastItemView = null;
            lastItemId = -1;

            // Muda o menu (remove o botao desmarcar)
            adapterCallback.onAdapterCallbackHideMenu();
        }

        @Override
        public boolean onLongClick(View v) {

            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }

    }

    /**
     * Writes the ids in current list order as a JSON array; ids 3, 1 and 2 become "[3,1,2]".
     */
    private void SalvaOrdemTreinos() {
        // Salva a nova ordem na preferencia
        List<Long> treinosSorted = new ArrayList<>();
        for( Treino treino : treinos){
            treinosSorted.add(treino.getId());
        }
        String json = new Gson().toJson(treinosSorted);
        preferences.edit()
                .putString("TreinoIDs", json)
                .apply();
    }

    /**
     * Saved ids come first, in saved order, followed by the unsaved trainings in incoming order.
     * Saved [3,1] with incoming ids [1,2,3] gives [3,1,2]. Saved ids with no matching training are
     * skipped.
     */
    private List<Treino> OrdenaTreinos(List<Treino> treinos) {

        // Ordena a lista de treinos de acordo com a preferencia
        List<Treino> treinoList = new ArrayList<>();
        String json = preferences.getString("TreinoIDs", "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<Long>>(){}.getType();
            List<Long> treinosSorted = new Gson().fromJson(json, type);
            if (treinosSorted != null && treinosSorted.size() > 0) {
                for (Long treinoId : treinosSorted) {
                    for (Treino treino : treinos) {
                        if (treino.getId() == treinoId) {
                            treinoList.add(treino);
                            // Removing the match leaves only unplaced trainings for the append;
                            // the break stops iteration over the list just changed.
                            treinos.remove(treino);
                            break;
                        }
                    }
                }
            }

            // Insere novos treinos que nao estao na lista
            if (treinos.size() > 0) {
                treinoList.addAll(treinos);
            }

            return treinoList;
        } else {
            // With no saved order, the incoming list is returned as it is.
            return treinos;
        }
    }

}
