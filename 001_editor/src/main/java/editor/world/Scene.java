/*
 * Holds one scene: its map file, the Playfield loaded from that map, and an ordered list of placed
 * actors. Each actor's index in that list is its instance id. Link parameters of other actors and
 * task parameters held by mainFrm refer to actors by these indices. Because of that, deleting and
 * sorting actors must also rewrite those references. fromXML loads the actors before the
 * playfield, and exportXML writes the actors back in their current order.
 */
package editor.world;

import editor.gui.scene.MainFrame;
import editor.world.playfield.Playfield;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Scene
{

	String mapFileName;

	/**
	 * An actor's position here is its instance id. Any removal or reordering must update every
	 * link parameter that stores these indices.
	 */
	Vector<Actor> actors;
	Playfield playfield;
	
	public MainFrame mainFrm;
	public int m_sceneID;
	
	public int m_tileWidth = 1;
	public int m_tileHeight = 1;

	public Scene()
	{
	}
	
	public void fromXML(Element e, World w) throws Exception
	{
		int i;
		NodeList nl;

		if(e.getTagName().compareTo("Scene") != 0)
			throw new Exception("Expect Scene tag name");

		mapFileName = e.getAttribute("map");

		nl = e.getElementsByTagName("Actor");
		actors = new Vector<Actor>(nl.getLength());
		for(i = 0; i < nl.getLength(); i++)
		{
			// Records which actor is being parsed, so an exception can be reported with its scene
			// and index.
			World.s_stringError = "Scene " + m_sceneID + " - Actor " + i;
			Actor a = new Actor();
			a.fromXML((Element)nl.item(i), w);
			actors.add(a);
		}

		// The map file is added to the last actor context; World.s_stringError describes the map
		// only once all actors have parsed.
		World.s_stringError += " - " + mapFileName;
		playfield = Playfield.fromXMLFile(mapFileName);
		
		// Tile size is taken from the first visual layer only. Until fromXML succeeds, both sizes
		// keep their initial value of 1.
		m_tileWidth = playfield.getVisualLayer()[0].getTileWidth();
		m_tileHeight = playfield.getVisualLayer()[0].getTileHeight();
	}

	void exportXML(Document document, Element parent, World w)
	{
		Element e = document.createElement("Scene");
		e.setAttribute("map", mapFileName);

		for(int i = 0; i < actors.size(); i++)
		{	
			actors.get(i).exportXML(document, e, w);
		}	
		parent.appendChild(e);
	}


	public void addActor(Actor a)
	{	
		actors.add(a);
	}

	public int getActorCount()
	{
		return actors.size();
	}

	public Actor getActorById(int i)
	{
		return (Actor)actors.get(i);
	}

	// returns the nearest actor from (x,y)	
	public Actor getNearestActor(int x, int y)
	{
		// An actor counts only when its squared distance is below 1024, that is within 32 units;
		// otherwise null is returned. The comparison is strict, so on a tie the earlier actor
		// wins.
		Actor r;
		Actor a;
		int i, k;
		int n, d;
		
		n = actors.size();
		d = 1024;
		r = null;
		for(i = 0; i < n; i++)
		{
			a = (Actor)actors.get(i);
			k = a.calcDistanceSquare(x, y);
			if(k < d)
			{
				r = a;
				d = k;
			}
		}

		return r;
	}

	// move all selected actors
	public void moveSelectedActors(int dx, int dy)
	{
		Actor a;
		int i;
		int n;

		n = actors.size();
		for(i = 0; i < n; i++)
		{
			a = actors.get(i);
			if(a.isSelected())
				a.move(dx, dy);
		}
	}

	// delete all selected actors
	// this will check links
	public void deleteSelectedActors() throws Exception
	{
		// Actors removed before an exception is thrown stay removed, because each deletion is
		// applied as soon as it is checked.
		Actor a;
		int i, k, j;
		int n;

		n = actors.size();
		// The scan runs from the end so that removing index i never shifts an actor that has not
		// yet been visited.
		for(i = n - 1; i >= 0; i--)
		{
			a = actors.get(i);
			if(a.isSelected())
			{
				if(getLinkedSrcActors(i).length > 0)
				{
					// trying to delete an actor which is
					// linked by others
					throw new Exception("One or more selected actors "
						+ "are linked by others.\n"
						+"Remove the link first.");
				}
				
				// mainFrm gets the chance to refuse first, because the actor must still sit at
				// index i when the trailer is checked.
				if(!mainFrm.removeActorInTrailer(i))
					throw new Exception("the actor has been used by trailer.");
				
				// Every actor after i moves down one place, so links above i are decremented.
				// Deleting index 3 turns a link to 7 into 6 and leaves a link to 2 unchanged.
				actors.remove(i);

				// update all link parameter.
				for(k = actors.size() -1; k >= 0; k--)
				{
					a = actors.get(k);
					for(j = a.getActorClass().getParameterCount()-1; j >= 0; j--)
					{
						if(a.isLink(j) && a.getParameter(j) > i)
						{
							a.setParameter(j, a.getParameter(j) - 1);
						}
					}
				}
			}
		}

	}

	// get current selected actor
	public Actor getSingleSelectedActor()
	{
		// Returns the first selected actor in index order, or null if none is selected. Finding a
		// second selected actor only ends the scan early and does not change the result.
		Actor a, c;
		int i, n;
		
		n = actors.size();
		a = null;
		for(i = 0; i < n; i++)
		{
			c = (Actor)actors.get(i);
			if(c.isSelected())
			{
				if(a != null) return a;
				else a = c;
			}
		}
		return a;
	}

	// in-scene actor id
	public int getActorInstanceID(Actor a)
	{
		int i;
		int n;

		n = actors.size();
		for(i = 0; i < n; i++)
		{
			if((Actor)actors.get(i) == a) return i;
		}
		return -1; // not found!
	}

	// return a list of actors that is linked by this actor.
	public Actor [] getLinkedDestActors(Actor a)
	{
		// Link values outside the actor range and links to the actor itself are skipped. Two link
		// parameters that name the same actor add it twice.
		int asize;
		Vector<Actor> v;
		ActorClass ac;
		ActorClassParameter par;
		int n, i, k;
		Actor [] l;

		asize = actors.size();
		v = new Vector<Actor>();
		ac = a.getActorClass();
		n = ac.getParameterCount();

		for(i = 0; i < n; i++)
		{
			par = ac.getParameter(i);
			if(par.getType() == ActorClassParameter.TYPE_LINK)
			{
				k = a.getParameter(i);
				if(k >= 0 && k < asize)
				{
					if(actors.get(k) != a)
					{
						v.add(actors.get(k));
					}
				}
			}
		}

		l = new Actor[v.size()];
		for(i = 0; i < l.length; i++)
			l[i] = (Actor)v.get(i);
		return l;
	}

	// return a list of actors that link to this actor
	// this is very-slow version, not optimized.
	public Actor[] getLinkedSrcActors(int id)
	{
		// The actor at id is skipped. An actor with several link parameters holding id is listed
		// once per such parameter.
		Vector<Actor> v;
		Actor a;
		ActorClass ac;
		ActorClassParameter par;
		int i, j, n, k;
		Actor [] l;


		v = new Vector<Actor>();
		for(j = actors.size()-1; j >= 0; j--)
		{
			if(j == id) continue;

			a = actors.get(j);
			ac = a.getActorClass();
			n = ac.getParameterCount();

			for(i = 0; i < n; i++)
			{
				par = ac.getParameter(i);
				if(par.getType() == ActorClassParameter.TYPE_LINK)
				{
					k = a.getParameter(i);
					if(k == id)
						v.add(a);
				}
			}
		}

		l = new Actor[v.size()];
		for(i = 0; i < l.length; i++)
			l[i] = (Actor)v.get(i);
		return l;
	}
	
	public Playfield getPlayfield()
	{
		return playfield;
	}
	
	// sorts all actors by type
	public void sortByActorClass(boolean reversed, World w)
	{
		// sort[newPos] holds the old index of the actor that will sit at newPos. Actors are
		// grouped in the order of the world's class list.
		int [] sort;
		int dc, c;

		int i, j, k, t;
		Vector <Actor> v;
		ActorClass ac;
		ActorClassParameter par;
		Actor a;

		sort = new int[actors.size()];

		dc = reversed ? -1 : 1;
		// Example with classes B, A, B and world order A, B: forward gives sort = [1, 0, 2].
		// Reversed starts at 2 and counts down, giving sort = [2, 0, 1].
		c = reversed ? actors.size() - 1 : 0;

		for(i = 0; i < w.getActorClassCount(); i++)
		{
			ac = w.getActorClassById(i);

			for(j = 0; j < actors.size(); j++)
			{
				a = getActorById(j);
				if(a.getActorClass() == ac)
				{
					sort[c] = j;
					c += dc;
				}
			}
		}

		// map link
		for(i = 0; i < actors.size(); i++)
		{
			// Links are remapped while the actors are still in their old order, so getActorById
			// here uses old indices. With sort = [1, 0, 2], a link to old 0 becomes 1.
			a = getActorById(i);
			ac = a.getActorClass();
			for(j = 0; j < ac.getParameterCount(); j++)
			{
				par = ac.getParameter(j);
				if(par.getType() == ActorClassParameter.TYPE_LINK)
				{
					t = a.getParameter(j);
					for(k = 0; k < sort.length; k++)
					{
						if(sort[k] == t)
						{
							a.setParameter(j, k);
							break;
						}
					}
				}
			}
		}
		
		//---- Also we need to change task parameters ----
		
		mainFrm.changeTaskParam(m_sceneID, sort);
		
		// Finally, reorder the array.
		v = new Vector<Actor>(actors.size());
		// The vector is rebuilt only after links and task parameters have been remapped, because
		// both steps rely on old indices.
		for(i = 0; i < actors.size(); i++)
			v.add(actors.get(sort[i]));
		actors = v;
	}

	public void scale(double x_scale, double y_scale)
	{
		int i;
		for(i = 0; i < actors.size(); i++)
		{
			getActorById(i).scale(x_scale, y_scale);
		}
	}
	
	public String getMapFileName()
	{
		return mapFileName;
	}


	// actually moves the whole level
	public void moveAllActors(int dx, int dy)
	{
		Actor a;
		int i;
		int n;

		// Every actor gets the negated offset, so a level shift of (dx, dy) moves actors by (-dx,
		// -dy).
		n = actors.size();
		for(i = 0; i < n; i++)
		{
			a = actors.get(i);
			a.moveAll(-dx, -dy);
		}
	}
}
