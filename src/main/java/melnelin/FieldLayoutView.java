/*
 * Controls an input field laid out as a root view holding a data view, a description, an optional
 * bottom description, error text and a data container. setView keeps the root and hands the
 * superclass only its field_data child; bindView then looks up the other children under the root
 * and reapplies the texts kept in the FieldModel state. Setters write to the model first and
 * refresh the views only when they exist, so values set before binding appear once a view is
 * bound. When editability changes and the root is a RelativeLayout, the below rules are swapped so
 * the description sits above or below the data.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelio.R;

/**
 * Представление поля ввода с подписью, нижней подсказкой и текстом ошибки.
 */
public class FieldLayoutView extends InputFieldController {

  /**
   * Root of the field layout; getView returns it, while the superclass receives only its
   * field_data child.
   */
  private View rootView;
  private TextView descriptionView;
  /**
   * Placeholder for the bottom description, inflated only once non-empty text is present;
   * bottomDescriptionView holds the inflated result.
   */
  private ViewStub bottomDescriptionStub;
  private TextView bottomDescriptionView;
  private TextView errorView;
  private View dataViewContainer;

  /* constructors */

  public FieldLayoutView(InputField source) {
    // Supplies a fresh FieldModel as the state that getFieldModel later casts back.
    this(source, new FieldModel());
  }

  protected FieldLayoutView(InputField source, FieldModel model) {
    super(source, model);
  }

  /**
   * @return the descriptionView
   */
  public TextView getDescriptionView() {
    return descriptionView;
  }

  private FieldModel getFieldModel() {
    // Both constructors pass a FieldModel to the superclass, and this cast relies on that.
    return (FieldModel) state;
  }

  /**
   * @return the errorView
   */
  public TextView getErrorView() {
    return errorView;
  }

  public View getDataViewContainer() {
    return dataViewContainer;
  }

  public void setDataViewContainer(View dataViewContainer) {
    this.dataViewContainer = dataViewContainer;
  }

  /**
   * @param showDescription the showDescription to set
   */
  public void setShowDescription(boolean showDescription) {
    // The model keeps the flag even without a bound view; updateDescription skips the view when
    // none is bound.
    getFieldModel().setShowDescription(showDescription);
    updateDescription();
  }

  public void setDescription(String description) {
    getFieldModel().setDescription(description);
    updateDescription();
  }

  public void setBottomDescription(String bottomDescription) {
    getFieldModel().setBottomDescription(bottomDescription);
    updateBottomDescription();
  }

  /* InputFieldController */

  /** {@inheritDoc} */
  @Override
  public void setView(View view) {
    // A null view clears the root and passes null on; otherwise the superclass gets only the
    // field_data child while getView keeps returning the root.
    rootView = view;
    if (view == null) {
      super.setView(null);
    } else {
      super.setView(view.findViewById(R.id.field_data));
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void bindView() {
    super.bindView();
    // Cleared on each rebind so that a view inflated under an earlier root is not reused;
    // updateBottomDescription inflates the new root's stub again when text is set.
    bottomDescriptionView = null;
    // With no root every cached child is cleared, so the update methods below skip their work.
    if (rootView == null) {
      descriptionView = null;
      bottomDescriptionStub = null;
      errorView = null;
      dataViewContainer = null;
    } else {
      descriptionView = (TextView) rootView.findViewById(R.id.field_description);
      bottomDescriptionStub = (ViewStub) rootView.findViewById(R.id.field_bottom_description);
      errorView = (TextView) rootView.findViewById(R.id.field_error);
      dataViewContainer = rootView.findViewById(R.id.field_data_container);
    }
    // Reapplies the stored descriptions to the newly found views.
    updateDescription();
    updateBottomDescription();
  }

  /** {@inheritDoc} */
  @Override
  public View getView() {
    return rootView;
  }

  /** {@inheritDoc} */
  @Override
  public void applyEnabledState(boolean enabled) {
    super.applyEnabledState(enabled);
    // Extends the enabled state to the description and the data container as well.
    UiUtils.setEnabled(descriptionView, enabled);
    UiUtils.setEnabled(dataViewContainer, enabled);
  }

  private void updateDescription() {
    if (descriptionView != null) {
      // Visibility follows the model flag, which starts as true; the text is set even while the
      // description is hidden.
      UiUtils.setVisible(descriptionView, getFieldModel().isShowDescription());
      descriptionView.setText(getFieldModel().getDescription());
    }
  }

  private void updateBottomDescription() {
    // Without a stub nothing happens, even when a bottom description is stored in the model.
    if (bottomDescriptionStub != null) {
      String bottomDescription = getFieldModel().getBottomDescription();

      // the stub is inflated lazily, only once there is text to show
      if (!TextUtils.isEmpty(bottomDescription) && bottomDescriptionView == null) {
        bottomDescriptionView = (TextView) bottomDescriptionStub.inflate();
      }

      // Once inflated, the view stays and takes later text, including empty or null, so setting
      // text and then an empty string clears the text but keeps the view; empty text before
      // inflation leaves the stub untouched.
      if (bottomDescriptionView != null) {
        bottomDescriptionView.setText(bottomDescription);
      }
    }
  }

  /** {@inheritDoc} */
  @Override
  public void setError(boolean error, CharSequence errorText) {
    super.setError(error, errorText);
    if (errorView != null) {
      // The text is written whatever the error flag is; the flag only chooses the data view's
      // background.
      errorView.setText(errorText);
    }
    updateErrorBackground(error);
  }

  /**
   * Switches the data view between the error and normal edit-text drawables; nothing happens
   * before a data view is bound.
   */
  protected void updateErrorBackground(boolean error) {
    if (getDataView() != null) {
      if (error) {
        getDataView().setBackgroundResource(R.drawable.bg_edit_text_error);
      } else {
        getDataView().setBackgroundResource(R.drawable.bg_edit_text);
      }
    }
  }

  @Override
  public void onEditableChanged() {
    super.onEditableChanged();
    // Only a RelativeLayout root is rearranged, and only when the description, the data and the
    // error views all exist.
    if (rootView instanceof RelativeLayout) {
      View dataContainer;

      // The data container is moved when present; otherwise the data view itself is moved.
      if (getDataViewContainer() != null) {
        dataContainer = getDataViewContainer();
      } else {
        dataContainer = getDataView();
      }

      if (getDescriptionView() != null && dataContainer != null && getErrorView() != null) {
        RelativeLayout.LayoutParams descriptionParams = (RelativeLayout.LayoutParams) getDescriptionView().getLayoutParams();
        RelativeLayout.LayoutParams dataParams = (RelativeLayout.LayoutParams) dataContainer.getLayoutParams();
        RelativeLayout.LayoutParams errorParams = (RelativeLayout.LayoutParams) getErrorView().getLayoutParams();

        final int id = dataContainer.getId();

        // editable: description above the data; read-only: description below the data
        if (isEditable()) {
          // A BELOW anchor of 0 removes that rule, so each branch clears the rule the other branch
          // set; editable gives description, data, error from the top, read-only gives data,
          // description, error.
          descriptionParams.addRule(RelativeLayout.BELOW, 0);
          dataParams.addRule(RelativeLayout.BELOW, R.id.field_description);
          errorParams.addRule(RelativeLayout.BELOW, id);
        } else {
          descriptionParams.addRule(RelativeLayout.BELOW, id);
          dataParams.addRule(RelativeLayout.BELOW, 0);
          errorParams.addRule(RelativeLayout.BELOW, R.id.field_description);
        }
      }
    }
  }
}
