/*
 * Input field built from a FieldBuilder that also holds a string value, null until setValue.
 */
package melnelin;

public class FieldState extends InputField {

  private String value;

  public FieldState(FieldBuilder builder) {
    super(builder);
  }

  public String getFieldValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
