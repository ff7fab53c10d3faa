// Reaches BaseMenuPresenter's protected menu for the app's copy of the action menu presenter's
// popup callback (app.ui.adapter.DispatchAdapter). AppCompat keeps the field protected, so this
// class sits in AppCompat's package; it adds no behaviour of its own.
package androidx.appcompat.view.menu;

public final class MenuPresenterInternals {
    private MenuPresenterInternals() {
    }

    /** The menu the presenter was initialised with, or null. */
    public static MenuBuilder menu(BaseMenuPresenter presenter) {
        return presenter.mMenu;
    }
}
