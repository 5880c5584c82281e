package whatsappstatus.activity;

/**
 * The statuses a new-status notification told of, opened from the story list: played as timed
 * stories, newest first, the way StoryActivity plays them.
 */
public class NotificationStoryActivity extends StoryActivity {
}
