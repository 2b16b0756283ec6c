package popup;

/**
 * One row of a CommonPopupWindow: an icon (drawable id, 0 for none) and a title.
 */
public class PopItem {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
