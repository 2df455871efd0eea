package melnelin;

/**
 * Поле ввода.
 *
 */
public class FieldModel extends InputFieldState {

  /**
   * A plain holder. The setters do not touch views, so FieldLayoutView refreshes its views after
   * each change.
   */
  private String description;
  private String bottomDescription;
  /**
   * True by default, so the description is visible until it is explicitly hidden.
   */
  private boolean showDescription = true;

  /* constructors */

  protected FieldModel() {
  }

  /* text field view model methods */

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @param description the description to set
   */
  public void setDescription(String description) {
    this.description = description;
  }

  public boolean isShowDescription() {
    return showDescription;
  }

  public void setShowDescription(boolean showDescription) {
    this.showDescription = showDescription;
  }

  public String getBottomDescription() {
    return bottomDescription;
  }

  public void setBottomDescription(String bottomDescription) {
    this.bottomDescription = bottomDescription;
  }
}
