package app.dto;

/**
 * One followed author of the user.
 */
public class AuthorFavour {
    private String authorId;

    public String getAuthorId() {
        // Only the author id is kept; it is null when absent.
        return authorId;
    }
}
