package app.dto;

import java.io.Serializable;

/**
 * Gold section of the user profile; no field of it is read.
 */
public class UserGold implements Serializable {
}
