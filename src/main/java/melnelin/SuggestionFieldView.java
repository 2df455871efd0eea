/*
 * Drives an autocomplete text field that shows suggestions in a drop-down. refresh sets up a
 * SuggestionAdapter when the source field has an image URL and no adapter is set yet, using the
 * controller's formatter both for display text and for query normalization, and then calls
 * onSuggestionNotLoaded whenever an adapter exists. When suggestions arrive, the drop-down height
 * is fitted to the space around the field inside its ScrollView, and results are added and shown
 * only while the field has focus and is not frozen. The scroll container is found once per binding
 * and dropped on unbind.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;
import com.torrelio.data.model.SuggestionData;

import java.util.Collection;
import java.util.List;

/**
 * Text field whose data view is a MaterialAutoCompleteTextView. Descriptions and helper text go to the
 * drop-down's own labels.
 */
public class SuggestionFieldView extends TextFieldView {

  public SuggestionFieldView(InputField field) {
    super(field);
  }

  public SuggestionFieldView(InputField field, FieldModel model) {
    super(field, model);
  }

  @Override
  public void applyHelperText(String text) {
    if (getDropDown() != null) {
      getDropDown().setHelperText(text);
    }
  }

  @Override
  public void setDescription(String description) {
    super.setDescription(description);
    if (getDropDown() != null) {
      getDropDown().setFloatingLabelText(description);
    }
  }

  @Override
  public void setBottomDescription(String bottomDescription) {
    if (getDropDown() != null) {
      getDropDown().setAdditionalHelperText(bottomDescription);
    }
  }

  /** {@inheritDoc} */
  @Override
  public void unbindView() {
    super.unbindView();
    // Drops the cached ScrollView so the next suggestion result searches the current view
    // hierarchy.
    scrollContainer = null;
  }

  public SuggestionAdapter createAdapter() {
    return new SuggestionAdapter(getActivity());
  }

  public Formatter getSuggestionFormatter() {
    return source.getController().getFormatter();
  }

  public Formatter getQueryFormatter() {
    // Queries are normalized with the same formatter that builds display text; a subclass can
    // override one without the other.
    return getSuggestionFormatter();
  }

  public void setupAdapter() {
    // The adapter is built only once, since a later refresh finds it already set; getDropDown is
    // used without a null check, so a data view must be bound.
    if (source.hasImageUrl() && getDropDown().getAdapter() == null) {
      final SuggestionAdapter adapter = createAdapter();
      adapter.setDisplayTextConverter(getSuggestionFormatter());
      adapter.setQueryNormalizer(getQueryFormatter());
      getDropDown().setAdapter(adapter);
      getDropDown().setOnItemClickListener(new SuggestionItemClickListener(this));
    }
    // Any existing adapter, new or old, has its suggestions cleared through onSuggestionNotLoaded,
    // subject to that method's focus and freeze checks.
    if (getDropDown().getAdapter() != null) {
      onSuggestionNotLoaded();
    }
  }

  /* overrided methods */

  @Override
  public void refresh() {
    super.refresh();
    setupAdapter();
  }

  @Override
  public void onSuggestionSuccessDropDown(List<SuggestionData> data) {
    if (!isFreeze() && hasFocus()) {// while dropdown can be used only when view has focus
      // Looked up on the first result after binding and kept until unbindView.
      if (scrollContainer == null) {
        scrollContainer = findScrollParent(getView());
      }
      Activity activity = getActivity();
      if (activity instanceof KeyboardStateProvider) {
        // A drop-down that already has a height, or a result of at most one item, is not sized
        // from the space; with 0 or 1 item the height becomes WRAP_CONTENT.
        if (getDropDown().getDropDownHeight() > 0 || data.size() <= 1) {
          if (data.size() <= 1) {
            getDropDown().setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
          }
        } else if (scrollContainer != null) {
          // topOffset is the field's top within the scroll content and bottomOffset the content
          // height left below the field; the two available spaces are what the screen without
          // keyboard and bars leaves beside the field, the bottom one also minus the action bar.
          int topOffset = UiUtils.getTopRelativeTo(getView(), scrollContainer);
          int itemHeight = (int) UiUtils.getListItemHeight(activity, android.R.attr.listPreferredItemHeight);
          int bottomOffset = scrollContainer.getChildAt(0).getHeight() - getView().getHeight() - topOffset;
          int availableBottomSpace = ((KeyboardStateProvider) activity).getScreenHeightWithoutKeyboardAndStatusNavigationBars() - getView().getHeight() - UiUtils.getActionBarSize((Context) getActivity());
          int availableTopSpace = ((KeyboardStateProvider) activity).getScreenHeightWithoutKeyboardAndStatusNavigationBars() - bottomOffset - getView().getHeight();
          // With item 48, bottomOffset 300, screen 1000, field 100 and action bar 56: bottom space
          // 844, top space 600, so height is 600 times 0.98, 588; with bottomOffset 900 the test
          // fails and height is 844 times 0.98, 827.
          if (bottomOffset < availableBottomSpace && availableTopSpace < availableBottomSpace) {
            if (bottomOffset >= itemHeight || availableTopSpace >= itemHeight) {
              getDropDown().setDropDownHeight((int) (Math.max(Math.max(itemHeight, bottomOffset), availableTopSpace) * 0.98f));
            }
          } else {
            getDropDown().setDropDownHeight(
                (int) (availableBottomSpace * 0.98f));
          }
        }
      }

      // An empty list adds nothing and does not open the drop-down.
      SuggestionAdapter adapter = (SuggestionAdapter) getDropDown().getAdapter();
      if (!CollectionUtils.isEmpty((Collection) data)) {
        adapter.addSuggestions(data);
        getDropDown().showDropDown();
        getDropDown().updateDropDown();
      }
    }
  }

  private ViewGroup scrollContainer;

  private ViewGroup findScrollParent(View view) {
    // Walks up the parents until it meets a ScrollView; reaching the top of the tree or a parent
    // that is not a View gives null.
    ViewParent parent = view.getParent();
    return parent == null ? null : parent instanceof ScrollView ? (ViewGroup) parent : parent instanceof View ? findScrollParent((View) parent) : null;
  }

  @Override
  protected void onSuggestionNotLoaded() {
    if (!isFreeze() && hasFocus()) {// while dropdown can be used only when view has focus
      ((SuggestionAdapter) getDropDown().getAdapter()).clearSuggestions();
      getDropDown().updateDropDown();
    }
  }

  @Override
  public View getDataView() {
    // Returns the same object as the superclass data view, typed as the autocomplete widget
    // through getDropDown.
    return getDropDown();
  }

  public MaterialAutoCompleteTextView getDropDown() {
    // This requires field_data to be a MaterialAutoCompleteTextView.
    return (MaterialAutoCompleteTextView) super.getDataView();
  }
}
