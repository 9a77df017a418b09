package alexvasilkov.gestures.views.interfaces;

/** Stand-in for the gesture library's view type, which SettingsController names; nothing implements it. */
public interface GestureView {
}
