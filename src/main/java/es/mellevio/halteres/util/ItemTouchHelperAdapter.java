package es.mellevio.halteres.util;

/**
 * An adapter whose rows can be dragged to another position and swiped off the list.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
