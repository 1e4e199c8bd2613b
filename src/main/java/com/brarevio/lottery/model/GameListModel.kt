/*
 * Wraps the list of game rows as a single data object.
 */
package com.brarevio.lottery.model

data class GameListModel(val list: List<GameListItemModel>) {
}
