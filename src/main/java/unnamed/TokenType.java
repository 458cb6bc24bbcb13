package unnamed;

/**
 * The kinds of token a TokenReader can meet, named as Gson's JsonToken.
 */
public enum TokenType {
	BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
