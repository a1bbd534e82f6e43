/*
 * Long-click adapter base that adds a flag telling whether its items may take focus.
 */
package app.group;

public abstract class BaseGroupAdapter extends LongClickAdapter {
    public boolean canFocus;
}
