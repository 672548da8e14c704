package com.unity3d.scar.adapter.common;

import app.ads.core.AdPlacement;

/**
 * This class encapsulates error codes and error messages for the Unity SCAR adapter.
 */
public class b_2 extends m_2 {

  /**
   * Creates the error with a null message.
   */
  public b_2(c_2 errorCode, Object... objects) {
    super(errorCode, null, objects);
  }

  public b_2(c_2 errorCode, String message, Object... objects) {
    super(errorCode, message, objects);
  }

  /**
   * The format arguments are placement, ad unit id, then message. The same order is used by c, d,
   * f and g.
   */
  public static b_2 a(AdPlacement adRequest) {
    String message = String.format(
        "Cannot show ad that is not loaded for placement %s",
        adRequest.getPlacementId());
    return new b_2(
        c_2.AD_NOT_LOADED_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  /**
   * Carries no format arguments besides the message.
   */
  public static b_2 b(String message) {
    return new b_2(c_2.SCAR_UNSUPPORTED, message);
  }

  public static b_2 c(AdPlacement adRequest, String message) {
    return new b_2(
        c_2.INTERNAL_LOAD_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  public static b_2 d(AdPlacement adRequest, String message) {
    return new b_2(
        c_2.INTERNAL_SHOW_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  /**
   * The only format argument is the message, since no placement is known.
   */
  public static b_2 e(String message) {
    return new b_2(
        c_2.INTERNAL_SIGNALS_ERROR,
        message,
        message);
  }

  public static b_2 f(String placement, String adUnitId, String message) {
    return new b_2(
        c_2.NO_AD_ERROR,
        message,
        placement,
        adUnitId,
        message);
  }

  public static b_2 g(AdPlacement adRequest) {
    String message = String.format("Missing queryInfoMetadata for ad %s", adRequest.getPlacementId());
    return new b_2(
        c_2.QUERY_NOT_FOUND_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  @Override
  public String getDomain() {
    // Every error from this class reports the domain "GMA".
    return "GMA";
  }

}
