/*
 * Formats by passing the input, group length and pad character to groupWithSeparator, and
 * unformats by keeping only the digits.
 */
package melnelin;

public class PaddingFormatter implements Formatter {

  private static final String TAG = PaddingFormatter.class.getSimpleName();

  /**
   * The defaults of 4 and a space are always replaced by the constructor's arguments.
   */
  private int padLength = 4;
  private char padChar = ' ';

  public PaddingFormatter(int padLength, char padChar) {
    this.padLength = padLength;
    this.padChar = padChar;
  }

  /** {@inheritDoc} */
  @Override
  public String format(String input) {
    return TextFormatUtils.groupWithSeparator(input, padLength, padChar);
  }

  /** {@inheritDoc} */
  @Override
  public String unformat(String input) {
    return TextFormatUtils.digitsOnly(input);
  }
}
