/*
 * Shows exercises in a RecyclerView, keeps their user-chosen order in the default shared
 * preferences, and tracks one highlighted row. The constructor and setItems pass incoming
 * exercises through OrdenaExercicios, which applies the id order saved under "ExercicioIDs".
 * onItemMove reorders the list, and SalvaOrdemExercicios writes that order back. Row holders share
 * the adapter's lastItemView and lastItemId, so highlighting one row clears the previous one, and
 * the Activity is told through AdapterCallback to show or hide its menu. The Context given to the
 * constructor must implement AdapterCallback.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.mellevio.halteres.R;
import es.mellevio.halteres.domain.Exercicio;
import es.mellevio.halteres.util.ItemTouchHelperAdapter;
import es.mellevio.halteres.util.ItemTouchHelperViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExerciciosAdapter extends RecyclerView.Adapter<ExerciciosAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Host Activity, taken from the constructor's Context; it receives the show and hide menu
     * calls made when a row is highlighted or cleared.
     */
    private AdapterCallback adapterCallback;
    private List<Exercicio> exercicios = new ArrayList<>();
    /**
     * Row currently highlighted by marcaItem, or null when none is; every holder of this adapter
     * reads and writes it.
     */
    private View lastItemView;
    /**
     * Id of the highlighted exercise, -1 when nothing is highlighted; kept in step with
     * lastItemView.
     */
    private long lastItemId = -1;
    private SharedPreferences preferences;

    public interface AdapterCallback {
        void onAdapterCallbackOpenExercice(long exercicioId);
        void onAdapterCallbackShowMenu();
        void onAdapterCallbackHideMenu();
    }

    public ExerciciosAdapter(List<Exercicio> exercicios, Context context) {

        // preferences must be assigned before OrdenaExercicios runs, because that method reads the
        // saved order from them.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // When a saved order exists, OrdenaExercicios removes the matched items from the list
        // passed in, so the caller's list is changed by this call.
        this.exercicios.addAll(OrdenaExercicios(exercicios));

        // This ensures that the Activity implements AdapterCallback
        try {
            // A Context that is not an AdapterCallback makes construction fail with a
            // ClassCastException carrying the message below.
            adapterCallback = (AdapterCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * Lets the Activity find which exercise is highlighted; -1 means none.
     */
    public long getLastItemId() {
        return lastItemId;
    }

    /**
     * Replaces the whole list in saved order and drops any highlight; the hide-menu call is sent
     * even when nothing was highlighted.
     */
    public void setItems(List<Exercicio> exercicios){
        this.exercicios.clear();
        this.exercicios.addAll(OrdenaExercicios(exercicios));
        notifyDataSetChanged();
        if (lastItemView != null) {
            // 0 is a fully transparent colour, which removes the highlight.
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
                .inflate(R.layout.item_exercicio, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.textViewNome.setText(exercicios.get(position).getNome());
        holder.textViewNota.setText(exercicios.get(position).getNota());
        // Zero values are shown as "-" through replaceByDash.
        holder.textViewCarga.setText(replaceByDash(exercicios.get(position).getCarga()));
        // The load background colour is applied only when the exercise has one, that is when it is
        // non-null.
        if (exercicios.get(position).getCargaColor() != null) {
            holder.textViewCarga.setBackgroundColor(exercicios.get(position).getCargaColor());
        }
        holder.textViewCargaDois.setText(replaceByDash(exercicios.get(position).getCargaDois()));
        if (exercicios.get(position).getCargaColorDois() != null) {
            holder.textViewCargaDois.setBackgroundColor(exercicios.get(position).getCargaColorDois());
        }
        holder.textViewCargaTres.setText(replaceByDash(exercicios.get(position).getCargaTres()));
        if (exercicios.get(position).getCargaColorTres() != null) {
            holder.textViewCargaTres.setBackgroundColor(exercicios.get(position).getCargaColorTres());
        }
        holder.textViewSerie.setText(replaceByDash(exercicios.get(position).getSerie()));
        holder.textViewRepeticao.setText(replaceByDash(exercicios.get(position).getRepeticao()));
        holder.textViewRepeticaoDois.setText(replaceByDash(exercicios.get(position).getRepeticaoDois()));
        holder.textViewRepeticaoTres.setText(replaceByDash(exercicios.get(position).getRepeticaoTres()));
        holder.setExercicioId(exercicios.get(position).getId());

        // Pyramid exercises show three load and three repetition columns and a "Δ" instead of the
        // series count; other exercises hide the second and third columns.
        if (exercicios.get(position).isPiramide()) {

            holder.textViewCargaDois.setVisibility(View.VISIBLE);
            holder.textViewCargaTres.setVisibility(View.VISIBLE);
            // Overwrites the series number set above.
            holder.textViewSerie.setText("Δ");
            holder.textViewRepeticaoDois.setVisibility(View.VISIBLE);
            holder.textViewRepeticaoTres.setVisibility(View.VISIBLE);

        } else {

            holder.textViewCargaDois.setVisibility(View.GONE);
            holder.textViewCargaTres.setVisibility(View.GONE);
            holder.textViewSerie.setText(replaceByDash(exercicios.get(position).getSerie()));
            holder.textViewRepeticaoDois.setVisibility(View.GONE);
            holder.textViewRepeticaoTres.setVisibility(View.GONE);

        }

    }

    /**
     * Turns 0 into "-" and any other value into its digits, for example 0 gives "-" and 12 gives
     * "12".
     */
    private String replaceByDash(int intValue) {

        if (intValue == 0) {
            return "-";
        } else {
            return String.valueOf(intValue);
        }

    }

    @Override
    public void onItemDismiss(int position) {
        exercicios.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Removing first and then inserting shifts the rows in between: moving 0 to 2 in [A, B, C]
        // gives [B, C] and then [B, C, A].
        exercicios.add(toPosition, exercicios.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // The whole order is persisted after every single move.
        SalvaOrdemExercicios();
    }

    @Override
    public int getItemViewType(int position) { return (int) exercicios.get(position).getId();}

    @Override
    public int getItemCount() {
        return exercicios.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder, View.OnClickListener, View.OnLongClickListener {

        final private TextView textViewNome;
        final private TextView textViewNota;
        final private TextView textViewCarga;
        final private TextView textViewCargaDois;
        final private TextView textViewCargaTres;
        final private TextView textViewSerie;
        final private TextView textViewRepeticao;
        final private TextView textViewRepeticaoDois;
        final private TextView textViewRepeticaoTres;
        final private ImageView imageViewStrike;
        /**
         * Id of the bound exercise, -1 until onBindViewHolder sets it.
         */
        private long exercicioId = -1;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textViewNome = (TextView) itemView.findViewById(R.id.textViewNome);
            textViewNota = (TextView) itemView.findViewById(R.id.textViewNota);
            textViewCarga = (TextView) itemView.findViewById(R.id.textViewCarga);
            textViewCargaDois = (TextView) itemView.findViewById(R.id.textViewCargaDois);
            textViewCargaTres = (TextView) itemView.findViewById(R.id.textViewCargaTres);
            textViewSerie = (TextView) itemView.findViewById(R.id.textViewSerie);
            textViewRepeticao = (TextView) itemView.findViewById(R.id.textViewRepeticao);
            textViewRepeticaoDois = (TextView) itemView.findViewById(R.id.textViewRepeticaoDois);
            textViewRepeticaoTres = (TextView) itemView.findViewById(R.id.textViewRepeticaoTres);
            imageViewStrike = (ImageView) itemView.findViewById(R.id.imageViewStrike);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void setExercicioId(long exercicioId) {
            this.exercicioId = exercicioId;
        }

        public long getExercicioId() {
            return exercicioId;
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

            if(lastItemView != null) {
                desmarcaItem(v);
            } else {
                if (imageViewStrike.getVisibility() == View.GONE) {
                    imageViewStrike.setVisibility(View.VISIBLE);
                } else {
                    imageViewStrike.setVisibility(View.GONE);
                }
            }

        }

        /**
         * Clears the previous highlight, paints this row with the theme's colorLight attribute,
         * records it as the selection and asks the Activity to show its menu.
         */
        private void marcaItem(View view){
            // Muda cor do ultimo item selecionado
            if (lastItemView != null) {
                lastItemView.setBackgroundColor(0);
            }

            // Seleciona a cor
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = view.getContext().getTheme();
            // Passing true resolves references, so typedValue.data holds the final colour value.
            theme.resolveAttribute(R.attr.colorLight, typedValue, true);

            // Marca o item selecionado
            view.setBackgroundColor(typedValue.data);
            lastItemView = view;
            lastItemId = getExercicioId();

            // Muda o menu (adiciona o botao desmarcar)
            adapterCallback.onAdapterCallbackShowMenu();
        }

        /**
         * Clears both the recorded highlight and the tapped row, which may be different rows, then
         * resets the selection to none.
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

            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }

    }

    /**
     * Stores the current ids in list order as a JSON array; ids 5, 2 and 7 become "[5,2,7]".
     */
    private void SalvaOrdemExercicios() {
        // Salva a nova ordem na preferencia
        List<Long> exerciciosSorted = new ArrayList<>();
        for( Exercicio exercicio : exercicios){
            exerciciosSorted.add(exercicio.getId());
        }
        String json = new Gson().toJson(exerciciosSorted);
        // apply() saves in the background without blocking the caller.
        preferences.edit()
                .putString("ExercicioIDs", json)
                .apply();
    }

    /**
     * Builds the display order: exercises whose ids appear in the saved JSON come first, in that
     * order, and the rest follow in their incoming order. Saved [5,2] with incoming ids [2,7,5]
     * gives [5,2,7]. Saved ids that are no longer present are skipped.
     */
    private List<Exercicio> OrdenaExercicios(List<Exercicio> exercicios) {

        // Ordena a lista de exercicios de acordo com a preferencia
        List<Exercicio> exercicioList = new ArrayList<>();
        String json = preferences.getString("ExercicioIDs", "");
        if (!json.isEmpty()) {
            Type type = new TypeToken<List<Long>>(){}.getType();
            List<Long> exerciciosSorted = new Gson().fromJson(json, type);
            if (exerciciosSorted != null && exerciciosSorted.size() > 0) {
                for (Long exercicioId : exerciciosSorted) {
                    for (Exercicio exercicio : exercicios) {
                        if (exercicio.getId() == exercicioId) {
                            exercicioList.add(exercicio);
                            // Removing the match leaves only unplaced exercises for the append
                            // below; the break right after it ends iteration over the changed
                            // list.
                            exercicios.remove(exercicio);
                            break;
                        }
                    }
                }
            }

            // Insere novos exercicios que nao estao na lista
            if (exercicios.size() > 0) {
                exercicioList.addAll(exercicios);
            }

            return exercicioList;
        } else {
            // With no saved order, the incoming list itself is returned in its original order.
            return exercicios;
        }
    }

}
