package chart.view;

/**
 * Component that owns a RoutePainter and supplies its props, flags and error image.
 */
public interface PainterComponent extends PainterHost {
    public boolean isDirty();

    void setEnabled(boolean enabled);

    public void invalidate();

    public Object getImageError();

    public RoutePainter getPainter();

    public void updateSelection(boolean selected, boolean repaint);

    public boolean isEnabled();

    public boolean isSelected();

    public void setBounds(int x, int y, int width, int height, int dx, int dy);

    /**
     * The boolean selects the width or the height of the error image.
     */
    public int getImageSize(boolean isX);

    void setVisible(boolean visible);

    /** Opens the process editor; the flag tells whether the full editor is available. */
    void openEditor(boolean available);

    void resetPainter();
}
