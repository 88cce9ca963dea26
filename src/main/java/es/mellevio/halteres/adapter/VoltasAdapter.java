/*
 * Lists stopwatch laps in a RecyclerView, with each row showing the lap number, the recorded time
 * and the difference time. Laps arrive through a constructor or through addVolta, which inserts at
 * a given position and notifies the view. clearAll empties the list without making a notify call.
 * The difference text in each row takes the theme's colorLight colour when its holder is created.
 */
package es.mellevio.halteres.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import es.mellevio.halteres.R;
import es.mellevio.halteres.domain.VoltaCronometro;

import java.util.ArrayList;
import java.util.List;

public class VoltasAdapter extends RecyclerView.Adapter<VoltasAdapter.ItemViewHolder>{

    private List<VoltaCronometro> voltas = new ArrayList<>();

    public VoltasAdapter() {

    }

    /**
     * Starts with a single lap.
     */
    public VoltasAdapter(VoltaCronometro volta) {
        voltas.add(volta);
    }

    /**
     * Copies the given laps into the adapter's own list.
     */
    public VoltasAdapter(List<VoltaCronometro> voltas) {
        this.voltas.addAll(voltas);
    }

    /**
     * position must lie between 0 and the current size, or ArrayList throws; 0 puts the new lap at
     * the top.
     */
    public void addVolta(VoltaCronometro volta, int position){
        voltas.add(position, volta);
        notifyItemInserted(position);
    }

    public void clearAll()  {
        voltas.clear();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_volta_cronometro, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Pads the lap number to at least two digits: 7 shows as "07", 11 as "11", and 123 stays
        // "123".
        holder.textViewNumeroVolta.setText(String.format("%1$02d",voltas.get(position).getNumeroVolta()));
        holder.textViewTempoMarcado.setText(voltas.get(position).getTempoMarcado());
        holder.textViewTempoDiferenca.setText(voltas.get(position).getTempoDiferenca());
    }

    @Override
    public int getItemCount() {
        return voltas.size();
    }

    /**
     * Appends eleven fixed laps numbered 1 to 11 after any existing laps, without a notify call.
     */
    public void initializeData(){
        voltas.add(new VoltaCronometro(1,"00:01:02","00:01:02"));
        voltas.add(new VoltaCronometro(2,"00:03:02","00:01:02"));
        voltas.add(new VoltaCronometro(3,"00:04:02","00:12:02"));
        voltas.add(new VoltaCronometro(4,"00:05:04","00:01:02"));
        voltas.add(new VoltaCronometro(5,"00:06:07","00:22:02"));
        voltas.add(new VoltaCronometro(6,"00:08:02","00:01:02"));
        voltas.add(new VoltaCronometro(7,"01:01:02","00:30:02"));
        voltas.add(new VoltaCronometro(8,"03:01:02","00:32:02"));
        voltas.add(new VoltaCronometro(9,"04:01:02","00:37:02"));
        voltas.add(new VoltaCronometro(10,"05:01:02","00:33:02"));
        voltas.add(new VoltaCronometro(11,"20:01:02","00:01:02"));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        final private TextView textViewNumeroVolta;
        final private TextView textViewTempoMarcado;
        final private TextView textViewTempoDiferenca;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textViewNumeroVolta = (TextView) itemView.findViewById(R.id.textViewNumeroVolta);
            textViewTempoMarcado = (TextView) itemView.findViewById(R.id.textViewTempoMarcado);
            textViewTempoDiferenca = (TextView) itemView.findViewById(R.id.textViewTempoDiferenca);

            // Configura a cor
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = itemView.getContext().getTheme();
            // The colour is set once per holder, not on each binding, because it does not depend
            // on the lap.
            theme.resolveAttribute(R.attr.colorLight, typedValue, true);
            textViewTempoDiferenca.setTextColor(typedValue.data);
        }

    }

}
