/*
 * Callbacks for a paged item view, each given the current page and item positions. The two
 * animation callbacks also receive a progress value and a direction flag.
 */
package unnamed;

public interface PageEventListener {

    void onItemSelected(int currentPagePosition, int currentItemPosition);

    void onItemChanged(int currentPagePosition, int currentItemPosition);

    void onAnimationUpdate(int currentPagePosition, int currentItemPosition,
                           float progress, boolean forward);

    void onAnimationProgress(int currentPagePosition, int currentItemPosition, float progress, boolean forward);

}
