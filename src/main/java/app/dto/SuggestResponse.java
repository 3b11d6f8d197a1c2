package app.dto;

/**
 * Search suggestions; each row is an array whose first element is the suggested word.
 */
public class SuggestResponse {
    private String[][] result;

    public String[][] getResult() {
        // May be null, and each row must have at least one element before reading index 0.
        return result;
    }
}
