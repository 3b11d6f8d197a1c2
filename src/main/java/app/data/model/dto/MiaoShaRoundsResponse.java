package app.data.model.dto;

import java.util.List;

/**
 * Flash-sale rounds, each a start time as "yyyy-MM-dd HH:mm:ss".
 */
public class MiaoShaRoundsResponse {
    private List<String> rounds;

    public List<String> getRounds() {
        // Returns the list itself, not a copy. It is null when not set.
        return rounds;
    }
}
