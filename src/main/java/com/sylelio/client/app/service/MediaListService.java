package com.sylelio.client.app.service;

/**
 * The player bound by the voice order list (a service of its own, so it does not share the
 * recording screen's player). MediaListService.MyBinder is the inherited MediaService.MyBinder.
 */
public class MediaListService extends MediaService {
}
