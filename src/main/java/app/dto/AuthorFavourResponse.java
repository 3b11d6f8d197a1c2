/*
 * Wraps one AuthorFavour, stored in authorFavourDataDTO, in addition to the BaseResponse fields,
 * with a plain getter and setter.
 */
package app.dto;

public class AuthorFavourResponse extends BaseResponse {
    private AuthorFavour authorFavourDataDTO;

    public AuthorFavour getAuthorFavourDataDTO() {
        return authorFavourDataDTO;
    }

    public void setAuthorFavourDataDTO(AuthorFavour authorFavourDataDTO) {
        this.authorFavourDataDTO = authorFavourDataDTO;
    }
}
