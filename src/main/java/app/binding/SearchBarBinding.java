/*
 * Binds a search bar layout made of an input field, a clear image button and two text views.
 * inflate inflates the layout detached, optionally adds it to the parent, and passes the root to
 * bind. bind looks up the four children by id in order and throws naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ResourceIds;

public final class SearchBarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton clearButton;

  public final TextView labelText;

  public final TextView hintText;

  public final EditText searchInput;

  private SearchBarBinding(ConstraintLayout rootView, ImageButton clearButton, TextView labelText,
      TextView hintText, EditText searchInput) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.labelText = labelText;
    this.hintText = hintText;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root that bind expects.
    // Passing parent still lets the inflater derive layout params from it.
    View root = inflater.inflate(LayoutIds.searchBar, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Leaving the block reports the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.searchClearButton;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.searchLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.searchHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookups, so searchInput is passed last.
      // labelText and hintText are both TextView, and swapping them would still compile.
      return new SearchBarBinding((ConstraintLayout) rootView, clearButton, labelText, hintText,
          searchInput);
    }
    // The message is the fixed prefix plus the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
