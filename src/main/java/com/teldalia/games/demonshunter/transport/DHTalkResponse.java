/*
 * A DHResult that adds no fields to the error flag and message.
 */
package com.teldalia.games.demonshunter.transport;

public class DHTalkResponse extends DHResult {
}
