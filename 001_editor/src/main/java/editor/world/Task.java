/*
 * Holds one timed step of an event: a type, a start time, a duration and five integer parameters
 * whose meaning depends on the type. fromXML and exportXML turn those integers into readable names
 * and back. For hint and dialog tasks, param1 goes through the world's string table. For actor
 * tasks, param2 and param5 go through the animation of the actor picked by param1. When a name
 * cannot be resolved, the integer text is used instead. getParamCount and getParamName give the
 * property labels shown for each type.
 */
package editor.world;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Task
{
	/**
	 * For hint and dialog tasks, m_bParam1 is a string id. For the two actor types, m_bParam1
	 * picks the actor, and m_bParam2 and m_bParam5 are action ids in that actor's animation.
	 */
	public int m_bType;
	public int m_begin;
	public int m_duration;
	public int m_bParam1;
	public int m_bParam2;
	public int m_bParam3;
	public int m_bParam4;
	public int m_bParam5;
	
	public static final int TASK_TYPE_CAMERA   = 0;
	public static final int TASK_TYPE_ACTOR    = 1;
	public static final int TASK_TYPE_HINT     = 2;
	public static final int TASK_TYPE_DIALOG   = 3;
	public static final int TASK_TYPE_FIXED_ACTOR = 4;
	public static final int TASK_TYPE_NUM      = 5;
	
	/**
	 * The index of each name equals the matching TASK_TYPE constant, and TASK_TYPE_NUM equals the
	 * array length; both conversion methods rely on this.
	 */
	public static final String[] STR_TASK_TYPE = 
	{
		"camera",
		"actor",
		"hint",
		"dialog",
		"fixedactor",
	};
	
	public static final String STR_TASK    = "Task";
	public static final String STR_TYPE	   = "type";
	public static final String STR_BEGIN   = "begin";
	public static final String STR_DURATION= "duration";
	public static final String STR_PARAM1  = "param1";
	public static final String STR_PARAM2  = "param2";
	public static final String STR_PARAM3  = "param3";
	public static final String STR_PARAM4  = "param4";
	public static final String STR_PARAM5  = "param5";
	public static final String STR_TEMPLATE_ACTOR = "actor1";
	public static final String STR_X	   = "dest_x";
	public static final String STR_Y	   = "dest_y";
	public static final String STR_ACTORID = "instantID";
	public static final String STR_ACTION  = "action";
	public static final String STR_NEW_ACTION  = "new action";
	public static final String STR_STRNAME = "string";
	public static final String STR_BLANK   = "";
	
	boolean m_bSelected;
	
	/**
	 * Gives access to the scene and the hint parameters needed to resolve actor and action names;
	 * may be null, and then names fall back to numbers.
	 */
	MyEvent m_event;
	
	public Task(MyEvent event)
	{
		m_bSelected = false;
		
		m_event = event;
		
		m_bType = 0;
		m_begin = 0;
		m_duration = 0;
		m_bParam1 = 0;
		m_bParam2 = 0;
		m_bParam3 = 0;
		m_bParam4 = 0;
		m_bParam5 = 0;
	}
	
	public int getType()
	{
		return m_bType;
	}
	
	public boolean isTypeCamera()
	{
		if( m_bType == TASK_TYPE_CAMERA )
			return true;
		return false;
	}
	
	public boolean isTypeActor()
	{
		if( m_bType == TASK_TYPE_ACTOR || m_bType == TASK_TYPE_FIXED_ACTOR )
			return true;
		return false;
	}
	
	public boolean isTypeFixedActor()
	{
		if( m_bType == TASK_TYPE_FIXED_ACTOR )
			return true;
		return false;
	}
	
	public boolean isTypeHint()
	{
		if( m_bType == TASK_TYPE_HINT )
			return true;
		return false;
	}
	
	public boolean isTypeDialog()
	{
		if( m_bType == TASK_TYPE_DIALOG )
			return true;
		return false;
	}
	
	public void fromXML(Element e) throws Exception
	{
		if(e.getTagName().compareTo(STR_TASK) != 0)
			throw new Exception("Expect Task tag name");
		
		// The type is parsed first, because it decides how each parameter attribute is read below.
		m_bType = getTypeFromString(e.getAttribute(STR_TYPE));
		
		m_begin = Integer.parseInt(e.getAttribute(STR_BEGIN));
		m_duration = Integer.parseInt(e.getAttribute(STR_DURATION));
		
		if( isTypeHint() || isTypeDialog() )
		{	
			// A name found in the world string table gives its id; otherwise the text must be an
			// integer.
			m_bParam1 = getStringIDByName(e.getAttribute(STR_PARAM1));
		}
		else 
		{
			m_bParam1 = Integer.parseInt(e.getAttribute(STR_PARAM1));
		} 
		
		// This must come after m_bParam1 is set, because action names are resolved against the
		// actor that m_bParam1 selects.
		if( isTypeActor() )
		{
			m_bParam2 = getActionIDByName(e.getAttribute(STR_PARAM2));
			m_bParam5 = getActionIDByName(e.getAttribute(STR_PARAM5));
		}
		else
		{
			m_bParam2 = Integer.parseInt(e.getAttribute(STR_PARAM2));
			m_bParam5 = Integer.parseInt(e.getAttribute(STR_PARAM5));
		}
		
		m_bParam3 = Integer.parseInt(e.getAttribute(STR_PARAM3));
		m_bParam4 = Integer.parseInt(e.getAttribute(STR_PARAM4));
	}
	
	void exportXML(Document document, Element parent) throws Exception
	{
		Element e = document.createElement(STR_TASK);
		e.setAttribute(STR_TYPE, getTypeString(m_bType) );
		e.setAttribute(STR_BEGIN, Integer.toString( m_begin ));
		e.setAttribute(STR_DURATION, Integer.toString( m_duration ));
		
		if( isTypeCamera() )
		{
			e.setAttribute(STR_PARAM1, Integer.toString( m_bParam1 ));		
			e.setAttribute(STR_PARAM2, Integer.toString( m_bParam2 ));
			// Only the low 8 bits are written for these two, so a stored -1 is exported as 255.
			e.setAttribute(STR_PARAM3, Integer.toString( m_bParam3 & 0xff ));	
			e.setAttribute(STR_PARAM4, Integer.toString( m_bParam4 & 0xff ));	
			e.setAttribute(STR_PARAM5, Integer.toString( m_bParam5 ));	
		}
		else if( isTypeActor() )
		{
			e.setAttribute(STR_PARAM1, Integer.toString( m_bParam1 ));		
			e.setAttribute(STR_PARAM2, getActionNameByID( m_bParam2 ) );	
			e.setAttribute(STR_PARAM3, Integer.toString( m_bParam3 ));	
			e.setAttribute(STR_PARAM4, Integer.toString( m_bParam4 ));	
			e.setAttribute(STR_PARAM5, getActionNameByID( m_bParam5 ));	
		}
		else if( isTypeHint() || isTypeDialog() )
		{
			e.setAttribute(STR_PARAM1, getStringNameByID( m_bParam1 ));		
			e.setAttribute(STR_PARAM2, Integer.toString( m_bParam2 ));		
			e.setAttribute(STR_PARAM3, Integer.toString( m_bParam3 ));	
			e.setAttribute(STR_PARAM4, Integer.toString( m_bParam4 ));	
			e.setAttribute(STR_PARAM5, Integer.toString( m_bParam5 ));	
		}
		else
		{
			e.setAttribute(STR_PARAM1, Integer.toString( m_bParam1 ));		
			e.setAttribute(STR_PARAM2, Integer.toString( m_bParam2 ));	
			e.setAttribute(STR_PARAM3, Integer.toString( m_bParam3 ));	
			e.setAttribute(STR_PARAM4, Integer.toString( m_bParam4 ));	
			e.setAttribute(STR_PARAM5, Integer.toString( m_bParam5 ));	
		}
		
		parent.appendChild(e);
	}
	
	/**
	 * Negative ids are written as plain numbers instead of being looked up in the string table.
	 */
	public String getStringNameByID(int id) throws Exception
	{
		if(id<0) 
			return Integer.toString(id);
		return World.getStringName(id);
	}
	
	/**
	 * A string name is tried first, and integer text is the fallback; text that is neither throws
	 * NumberFormatException.
	 */
	public int getStringIDByName(String str) throws Exception
	{
		int id = -1;
		id = World.getStringId(str);
		if( id < 0 )
			id = Integer.parseInt(str);
		return id;
	}
	
	// negative ids fall back to the event's template actor
	public int getActorId(int id)
	{
		if(id < 0)
			id = m_event.m_hint.getParameterByName(Task.STR_TEMPLATE_ACTOR);	
		return id;
	}
	
	public String getActionNameByID(int id) throws Exception
	{
		if( m_event == null || m_event.m_scene == null )
			return Integer.toString(id);
		
		Actor actor = null;
		// The actor always comes from m_bParam1, not from the id argument, so param2 and param5
		// are both named by that one actor's animation.
		actor = m_event.m_scene.getActorById(getActorId(m_bParam1));	
		return actor.getActorClass().getAnimation().getActionName(id);
	}
	
	public int getActionIDByName(String str) throws Exception
	{
		int actionId = -1;
		if( m_event != null && m_event.m_scene != null )
		{
			Actor actor = null;
			actor = m_event.m_scene.getActorById(getActorId(m_bParam1));	
			actionId = actor.getActorClass().getAnimation().getActionIdByName(str);
		}
		// Used when there is no scene, or the name is not an action; text that is not numeric then
		// throws NumberFormatException.
		if( actionId < 0 )
			actionId = Integer.parseInt(str);
		return actionId;
	}
	
	public static Task newTaskFromType(int t, MyEvent event)
	{
		Task task = new Task(event);
		task.m_bType = t;
		return task;
	}
	
	public static String getTypeString(int type)
	{
		// Out-of-range codes give an empty string, which getTypeFromString cannot parse back.
		if( type < 0 || type >= TASK_TYPE_NUM )
			return STR_BLANK;
		return STR_TASK_TYPE[type];
	}
	
	public static int getTypeFromString(String str)
	{
		int i = 0;
		for( i = 0; i < TASK_TYPE_NUM; i++ )
		{
			if( STR_TASK_TYPE[i].compareTo(str) == 0 ) 
				return i;
		}
		// Accepts a bare number for unknown words, so "7" gives 7 while "foo" throws
		// NumberFormatException.
		return Integer.parseInt(str);
	}
	
	public int getParamCount()
	{
		// The count includes type, begin and duration. Camera's 7 covers indices 0–6 with blanks
		// at 3 and 4, actor's 8 reaches new action at 7, and hint and dialog stop after the string
		// name.
		if( isTypeCamera() )
			return 7;
		else if( isTypeActor() )
			return 8;
		else if( isTypeHint() || isTypeDialog() )
			return 4;
		return 0;
	}
	
	/**
	 * Index 3 is labelled as actor id or string name, index 4 as action, indices 5 and 6 as
	 * destination x and y, and index 7 as new action. Each label applies only to the types checked
	 * for that index, and the rest get an empty label.
	 */
	public String getParamName(int index)
	{
		if( index == 0 )
			return STR_TYPE;
		else if( index == 1 )
			return STR_BEGIN;
		else if( index == 2 )
			return STR_DURATION;
		else if( index == 3 )
		{
			if( isTypeActor() )
				return STR_ACTORID;
			else if( isTypeHint() )
				return STR_STRNAME;
			else if( isTypeDialog() )
				return STR_STRNAME;
			else
				return STR_BLANK;
		}	
		else if( index == 4 )
		{
			if( isTypeActor() )
				return STR_ACTION;
			else
				return STR_BLANK;
		}
		else if( index == 5 )
		{
			if( isTypeActor() || isTypeCamera() )
				return STR_X;
			else
				return STR_BLANK;
		}
		else if( index == 6 )
		{
			if( isTypeActor() || isTypeCamera() )
				return STR_Y;
			else
				return STR_BLANK;
		}
		else if( index == 7 )
		{
			if( isTypeActor() )
				return STR_NEW_ACTION;
			else
				return STR_BLANK;
		}
		return STR_BLANK;
	}
	
	public boolean isSelected()
	{
		return m_bSelected;
	}
}
