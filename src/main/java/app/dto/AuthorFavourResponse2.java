/*
 * Wraps a list of AuthorFavour entries in a response that also carries the BaseResponse status,
 * message and session fields.
 */
package app.dto;

import java.util.List;

public class AuthorFavourResponse2 extends BaseResponse{

    private List<AuthorFavour> authorFavourList;

	public List<AuthorFavour> getAuthorFavourList() {
		return authorFavourList;
	}

	public void setAuthorFavourList(List<AuthorFavour> authorFavourList) {
		this.authorFavourList = authorFavourList;
	}

	

}
