package app.dto;

import java.io.Serializable;

/**
 * Refund section of the user profile; no field of it is read.
 */
public class RefundInfo implements Serializable {
}
