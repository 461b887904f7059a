package unnamed;

public interface ItemTouchAdapter {

    /**
     * @param fromPosition position the item sent from
     * @param toPosition position the item sent to
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
