package com.prinoza.ui

// The three scopes the moderation page shows, each with its title and empty-list text.
enum class ModScope(val title: String, val empty: String) {
        // Reports waiting for a decision.
        QUEUE("Queue", "Nothing waiting. Reports appear here when someone files one, worst first."),
        // Every moderation record in the space.
        ALL("All records", "No moderation records in this space yet."),
        // Moderation records about the user's own messages.
        ABOUT_ME("About me", "Nothing about you here. If a moderator ever acts on one of your messages, the reasons and your appeal will be on this screen.");
}
