/*
 * A stopwatch screen with a main clock and a per-lap clock, driven by five buttons that act as a
 * small state machine. When idle only Start shows, while running Stop and Lap show, and when
 * paused Resume and Reset show. Each click handler swaps button visibility to move between these
 * states. Stop records lastPause, and Resume shifts both clock bases forward by the paused span.
 * Lap snapshots both clocks' text into a VoltaCronometro, restarts the lap clock and inserts the
 * lap into the adapter. Reset clears the laps and returns to idle.
 */
package es.mellevio.halteres.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import es.mellevio.halteres.R;
import es.mellevio.halteres.activity.MainActivity;
import es.mellevio.halteres.adapter.VoltasAdapter;
import es.mellevio.halteres.domain.VoltaCronometro;
import es.mellevio.halteres.widgets.TextChronometer;

public class CronometroFragment extends BaseFragment {

    private TextChronometer textChronometer;
    private TextChronometer textChronometerLap;
    private Button buttonStart;
    private Button buttonStop;
    private Button buttonLap;
    private Button buttonResume;
    private Button buttonReset;
    private long lastPause;
    private int numeroVolta = 0;
    private long lastLap = 0;
    private VoltasAdapter adapter;
    private RecyclerView recyclerViewLaps;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cronometro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textChronometer = (TextChronometer) view.findViewById(R.id.textChronometer);
        textChronometerLap = (TextChronometer) view.findViewById(R.id.textChronometerLap);

        buttonStart = (Button) view.findViewById(R.id.buttonStart);
        buttonStop = (Button) view.findViewById(R.id.buttonStop);
        buttonLap = (Button) view.findViewById(R.id.buttonLap);
        buttonResume = (Button) view.findViewById(R.id.buttonResume);
        buttonReset = (Button) view.findViewById(R.id.buttonReset);

        // Only Start is visible at first, and the click handlers reveal the other buttons.
        buttonStop.setVisibility(View.GONE);
        buttonLap.setVisibility(View.GONE);
        buttonResume.setVisibility(View.GONE);
        buttonReset.setVisibility(View.GONE);

        adapter = new VoltasAdapter();
        recyclerViewLaps = (RecyclerView) view.findViewById(R.id.recyclerViewLaps);
        recyclerViewLaps.setHasFixedSize(true);
        recyclerViewLaps.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // With reverse layout, higher adapter positions are drawn above lower ones, so the newest
        // lap appears on top while positions keep recording order.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerViewLaps.setLayoutManager(linearLayoutManager);

        // Resolves the theme's colorLight attribute, following references, to get the colour for
        // the lap clock's text.
        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorLight, tv, true);
        int colorLight = tv.data;
        textChronometerLap.setTextColor(colorLight);

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both clocks start from now, so the lap clock begins at zero together with the
                // main clock.
                textChronometer.setBase(SystemClock.elapsedRealtime());
                textChronometer.start();
                textChronometerLap.setBase(SystemClock.elapsedRealtime());
                textChronometerLap.start();
                buttonStart.setVisibility(View.GONE);
                buttonStop.setVisibility(View.VISIBLE);
                buttonLap.setVisibility(View.VISIBLE);
            }
        });
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved so Resume can work out how long the clocks were paused.
                lastPause = SystemClock.elapsedRealtime();
                textChronometer.stop();
                textChronometerLap.stop();
                buttonStop.setVisibility(View.GONE);
                buttonLap.setVisibility(View.GONE);
                buttonResume.setVisibility(View.VISIBLE);
                buttonReset.setVisibility(View.VISIBLE);
            }
        });
        buttonLap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lap numbers start at 1, and the adapter position is one less. For example, the
                // third lap gets number 3 at position 2.
                numeroVolta = numeroVolta + 1;
                // The text is read before the lap clock is rebased, so the second string is the
                // duration of the lap just finished.
                VoltaCronometro volta = new VoltaCronometro(numeroVolta, String.valueOf(textChronometer.getText()),
                        String.valueOf(textChronometerLap.getText()));
                lastLap = textChronometer.getTimeElapsed();
                textChronometerLap.setBase(SystemClock.elapsedRealtime());

                // Only the first lap after start or reset reveals the lap clock and list with a
                // fade. Later laps find them already visible.
                if (textChronometerLap.getVisibility() == View.GONE) {
                    setFadeInAnimation(textChronometerLap);
                    setFadeInAnimation(recyclerViewLaps);
                    setFadeInAnimation(textChronometer);
                    textChronometerLap.setVisibility(View.VISIBLE);
                    recyclerViewLaps.setVisibility(View.VISIBLE);
                }
                adapter.addVolta(volta, numeroVolta - 1);
                recyclerViewLaps.scrollToPosition(numeroVolta - 1);
            }
        });
        buttonResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the base forward by the pause length. For example, with base 1000, a pause
                // at 5000 and a resume at 8000, the base becomes 4000, and elapsed time stays 4000
                // as it was when paused.
                textChronometer.setBase(textChronometer.getBase() + SystemClock.elapsedRealtime() - lastPause);
                textChronometer.start();
                textChronometerLap.setBase(textChronometerLap.getBase() + SystemClock.elapsedRealtime() - lastPause);
                textChronometerLap.start();
                buttonResume.setVisibility(View.GONE);
                buttonReset.setVisibility(View.GONE);
                buttonStop.setVisibility(View.VISIBLE);
                buttonLap.setVisibility(View.VISIBLE);
            }
        });
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the counter makes the next lap number 1 at position 0.
                // notifyDataSetChanged redraws the now empty list.
                lastLap = 0;
                numeroVolta = 0;
                adapter.clearAll();
                adapter.notifyDataSetChanged();
                textChronometer.stop();
                textChronometer.setBase(SystemClock.elapsedRealtime());
                textChronometerLap.stop();
                textChronometerLap.setBase(SystemClock.elapsedRealtime());

                // The lap views are hidden only if at least one lap made them visible.
                if (textChronometerLap.getVisibility() == View.VISIBLE) {
                    setSlideInAnimation(textChronometer);
                    textChronometerLap.setVisibility(View.GONE);
                    recyclerViewLaps.setVisibility(View.GONE);
                }

                buttonResume.setVisibility(View.GONE);
                buttonReset.setVisibility(View.GONE);
                buttonStart.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Adjusts the host only while this page is visible. It assumes the host is MainActivity,
        // because the cast fails otherwise.
        if (isVisible()) {
            ((MainActivity) getActivity()).hideFabAdd();
            ((MainActivity) getActivity()).hideOptionsMenu();
        }
    }

    /**
     * Loads a new platform fade-in animation for each call and starts it on the given view.
     */
    private void setFadeInAnimation(View v) {
        Animation fadeIn = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
        v.startAnimation(fadeIn);
    }

    private void setSlideInAnimation(View v) {
        Animation slideIn = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.slide_in_left);
        v.startAnimation(slideIn);
    }

}
