package app.drone2;

import com.ixdenix.ags.ui.widget.NumberEditorView;

/**
 * Callback handed a NumberEditorView once that editor reports being ready.
 */
public interface NumberEditorListener {
    void onEditorReady(NumberEditorView editorView);
}
