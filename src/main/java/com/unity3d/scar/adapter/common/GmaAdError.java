/*
 * Builds GMA-domain adapter errors, each pairing a ScarErrorCode with a message and format
 * arguments handed on to AdapterError. The factories take the placement and ad unit id either from
 * an AdPlacement or from plain strings. scarUnsupported passes only a code and a message, and
 * internalSignalsError adds the message as its one argument.
 */
package com.unity3d.scar.adapter.common;

import app.ads.core.AdPlacement;

/**
 * This class encapsulates error codes and error messages for the Unity SCAR adapter.
 */
public class GmaAdError extends AdapterError {

  public GmaAdError(ScarErrorCode errorCode, Object... objects) {
    // AdapterError receives a null message when the caller supplies only a code and arguments.
    super(errorCode, null, objects);
  }

  public GmaAdError(ScarErrorCode errorCode, String message, Object... objects) {
    super(errorCode, message, objects);
  }

  /**
   * The format arguments are placement, ad unit id, then message. The same order is used by
   * internalLoadError, internalShowError, noAdError and queryNotFound.
   */
  public static GmaAdError adNotLoaded(AdPlacement adRequest) {
    // For placement "home" the message reads "Cannot show ad that is not loaded for placement
    // home".
    String message = String.format(
        "Cannot show ad that is not loaded for placement %s",
        adRequest.getPlacementId());
    return new GmaAdError(
        ScarErrorCode.AD_NOT_LOADED_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  public static GmaAdError scarUnsupported(String message) {
    return new GmaAdError(ScarErrorCode.SCAR_UNSUPPORTED, message);
  }

  public static GmaAdError internalLoadError(AdPlacement adRequest, String message) {
    return new GmaAdError(
        ScarErrorCode.INTERNAL_LOAD_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  public static GmaAdError internalShowError(AdPlacement adRequest, String message) {
    return new GmaAdError(
        ScarErrorCode.INTERNAL_SHOW_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  /**
   * No placement is involved here, so the message is the only format argument.
   */
  public static GmaAdError internalSignalsError(String message) {
    return new GmaAdError(
        ScarErrorCode.INTERNAL_SIGNALS_ERROR,
        message,
        message);
  }

  /**
   * Takes the placement and ad unit id as strings, for callers that have no AdPlacement.
   */
  public static GmaAdError noAdError(String placement, String adUnitId, String message) {
    return new GmaAdError(
        ScarErrorCode.NO_AD_ERROR,
        message,
        placement,
        adUnitId,
        message);
  }

  public static GmaAdError queryNotFound(AdPlacement adRequest) {
    // The placement id appears both inside the message and as the first argument.
    String message = String.format("Missing queryInfoMetadata for ad %s", adRequest.getPlacementId());
    return new GmaAdError(
        ScarErrorCode.QUERY_NOT_FOUND_ERROR,
        message,
        adRequest.getPlacementId(),
        adRequest.getAdUnitId(),
        message);
  }

  @Override
  public String getDomain() {
    // Every error built by this class reports the domain "GMA", whatever its code.
    return "GMA";
  }

}
