/*
 * Builder for input fields whose chained setters each return this builder and whose build produces
 * a FieldState. Every overridden set method forwards to a matching with method, and setDescription
 * forwards to setTitle. Each with method stores its value through the InputFieldBuilder setter and
 * returns this builder, so calls can be strung together. build and buildState both create a
 * FieldState from the builder.
 */
package melnelin;

import com.torrelio.data.input.InputFieldType;
import com.torrelio.data.model.NameValue;

import java.util.List;

import org.mozilla.javascript.Function;

public class FieldBuilder extends InputFieldBuilder {

  protected FieldBuilder(InputFieldType type, String key) {
    super(type, key);
  }

  /**
   * The constructor is protected, so code that is neither in this package nor a subclass gets a
   * builder through this factory.
   */
  public static FieldBuilder create(InputFieldType type, String key) {
    return new FieldBuilder(type, key);
  }

  @Override
  public InputField build() {
    return buildState();
  }

  @Override
  public InputFieldBuilder setDescription(String description) {
    // The description goes through setTitle, which stores it with the superclass setDescription
    // and returns this builder.
    return setTitle(description);
  }

  @Override
  public InputFieldBuilder setLabel(String label) {
    return withLabel(label);
  }

  @Override
  public InputFieldBuilder setLengthRange(int minLength, int maxLength) {
    return withLengthRange(minLength, maxLength);
  }

  @Override
  public InputFieldBuilder setItems(List items) {
    // The raw list is handed on unchanged to the typed withItems.
    return withItems(items);
  }

  @Override
  public InputFieldBuilder setModifier(Function modifier) {
    return withModifier(modifier);
  }

  @Override
  public InputFieldBuilder setRequired(boolean required) {
    return withRequired(required);
  }

  @Override
  public InputFieldBuilder setDefaultValue(String defaultValue) {
    return withDefaultValue(defaultValue);
  }

  @Override
  public InputFieldBuilder setInputPattern(String inputPattern) {
    return withInputPattern(inputPattern);
  }

  @Override
  public InputFieldBuilder setAlternateKey(String alternateKey) {
    return withAlternateKey(alternateKey);
  }

  public FieldBuilder withLabel(String label) {
    // The super qualifier matters here: an unqualified setLabel would reach this class's override,
    // which calls withLabel again and recurses without end; every with method and setTitle follow
    // the same rule.
    super.setLabel(label);
    return this;
  }

  public FieldBuilder setTitle(String description) {
    super.setDescription(description);
    return this;
  }

  public FieldBuilder withLengthRange(int minLength, int maxLength) {
    super.setLengthRange(minLength, maxLength);
    return this;
  }

  public FieldBuilder withItems(List<? extends NameValue> items) {
    super.setItems(items);
    return this;
  }

  public FieldBuilder withRequired(boolean required) {
    super.setRequired(required);
    return this;
  }

  public FieldBuilder withAlternateKey(String alternateKey) {
    super.setAlternateKey(alternateKey);
    return this;
  }

  public FieldBuilder withInputPattern(String inputPattern) {
    super.setInputPattern(inputPattern);
    return this;
  }

  public FieldBuilder withDefaultValue(String defaultValue) {
    super.setDefaultValue(defaultValue);
    return this;
  }

  public FieldBuilder withModifier(Function modifier) {
    super.setModifier(modifier);
    return this;
  }

  public FieldState buildState() {
    // Each call creates a new FieldState from this builder, so build and buildState give the same
    // kind of result.
    return new FieldState(this);
  }
}
