package engine;

import app.steam.SteamState;
import app.serial.SerialReader;
import app.serial.SerialWriter;
import app.strings.LanguageStrings;
import app.strings.ThermoLabels;
import chart.view.PainterComponent;
import chart.view.PainterHost;
import java.io.IOException;
import app.formula.StatePoint;
import app.formula.SymbolLabels;
import app.util.DoubleFormat;
import app.util.Log;

/**
 * Link in an equipment graf connecting
 * 2 nodes.
 */
public class Connection implements ParamCodes.ParamProps {

   /**
   * Stage parameters of the link.
   */
   private CycleStage params;

   /**
   * Start node of the link.
   */
   private transient StateNode pa;

   /**
   * Finish node of the link.
   */
   private transient StateNode pb;

   /**
   * Support network
   * for the links.
   */
   private transient Schematic grid;

   /**
   * Painting component of the link.
   */
   private transient PainterComponent shape;

   /**
   * Status of current editing.
   */
   protected boolean busy = false;

   /**
    * Creates the given link.
    *
    * @param typeCode Element type code.
    * @param value    Element quantity of the connection.
    * @param node1    Start node of the connection.
    * @param node2    Final node of the connection.
   */
   public Connection ( int typeCode, double value,
                       StateNode node1, StateNode node2 ) {

     this( new CycleStage( typeCode, 0.0, value, node1, node2 ), node1, node2 ) ;
   }

   /**
   * Creates a link with the given parameters.
   *
   * @param params1 Stage parameters of the link.
   * @param pa1 Start node of the connection.
   * @param pb1 Final node of the connection.
   */
   public Connection ( CycleStage params1, StateNode pa1, StateNode pb1 ) {

     attach( params1, pa1, pb1 ) ;
   }

   public Connection ( SerialReader file, StateNode pa1, StateNode pb1 )
      throws IOException { load( file, pa1, pb1 ) ; }

   /**
   * Binds the link to its parameters and nodes
   * and recalculates its state.
   *
   * @param params1 Stage parameters of the link.
   * @param pa1 Start node of the connection.
   * @param pb1 Final node of the connection.
   */
   private void attach ( CycleStage params1, StateNode pa1, StateNode pb1 ) {

     this.params = params1 ;

     this.pa = pa1 ;
     this.pb = pb1 ;

     // The link is registered with the start node's descriptor before both nodes list it, and then
     // the state is computed.
     pa1.getDescriptor().addWire( this ) ;

     this.pa.addLinkFirst( this ) ;
     this.pb.addLinkFirst( this ) ;

     // refresh without recalc computes the derived values from the current node states but leaves
     // the grid untouched.
     refresh( true, false ) ;
   }

   /**
    * Edition report of the work graf component.
    *
    * @param pars  Process parameters.
    * @param techs Flow state used by the node descriptions.
    * @param ud    Parameters used for the row descriptions.
    */
    public String toShareText( SteamState pars, SimState techs, CycleStage ud ) {

      String res = label( true ) + LanguageStrings.parenthesizeWithSpace(
        EvalUtil.describeCode( getParams().getStageType() ), false ) ;

      res += "\n" + getParams().describeRows( pars, ud ) ;
      res += "\n\n" + getStart().describe( pars, techs ) ;
      res += "\n\n" + getEnd().describe(   pars, techs ) ;

      return res ;
   }

  /**
  * Calculates the design value
  * of an element property.
  *
  * @param val     New parameter.
  * @param exclude Finish the editing of the link.
  */
  public String solveAt( double val, boolean exclude ) {

    if ( getParams().hasSubUnit() )
       return solveDirect( val, exclude ) ;

    return solveFor( val, exclude, true ) ;
  }

  public String solveFor( double val, boolean preferFirst, boolean exclude ) {

    String ret = null ;

    boolean solverr = true ;
    final CycleStage l = this.params ;

    if ( l.matchesValue( val ) ) return ret ;

    // While an edit is already running, the value is not applied again; it is only compared with
    // parameters recomputed from the node backups, and a mismatch returns the link title as the
    // message.
    if ( busy == true ) {

      final CycleStage lTemp = new CycleStage( l ) ;

      lTemp.computeDerived( pa.getBackup(), pb.getBackup(),
         getSettings(), getUds() ) ;

      if ( lTemp.matchesValue( val ) == false )
        ret = SolverDiagnostics.formatTitle( this ) ;
    }
    else
      if ( ( l.getStageType() != 9 ) &&
           ( l.getStageType() != 12 ) ) {
        // busy is set before any node check, so recursive calls back into this link from the nodes
        // take the busy branch above instead of starting a second edit.
        busy = true ;

        // The change is tried on a copy; this.params stays as it was unless a node accepts the
        // copy.
        final CycleStage temp = new CycleStage( this.params );
        ret = temp.setInput( val );

        if ( ret == null )

         if ( this.params.isPrimary() ) {

            if ( ret == null )
               ret = pa.checkValue( this, temp, false );
            if ( ret == null )
               ret = pb.checkValue( this, temp, false );
         }
         else

         if ( this.params.isSecondary() ) {

            if ( ret == null ) { final int
               typa = pa.levelOf( true, this ),
               typb = pb.levelOf( true, this ) ;

               // For secondary links the end node checks by default; the start node takes over
               // when the end node is level 11, or the start is level 10 and the end is not, or
               // neither is 10 or 11 and only the start has a single link.
               var inst = pb ;

               if ( ( typa != 11 ) &&
                    ( ( typb == 11 ) ||
                      ( ( typb != 10 ) && ( typa == 10 ) ) ) )
                  inst = pa ;
               else
               if ( ( typa != 11 ) && ( typa != 10 ) &&
                    ( typb != 11 ) && ( typb != 10 ) && (
                      !pb.hasSingleLink() &&
                       pa.hasSingleLink() ) )
                  inst = pa ;

               ret = inst.checkValue( this, temp, false );
            }
         }
         else
            if ( this.params.isAuxiliary() )
               if ( ret == null )
                  ret = pb.checkValue( this, temp, false );

         // Only with preferFirst is the edit closed here; otherwise busy stays true and the caller
         // must call finish.
         if ( preferFirst == true ) {

            // The change is accepted only when no node reported an error and exclude is set;
            // finish then passes the result to both nodes.
            if ( (  ret == null ) &&
                   (  exclude == true ) )
                   solverr = false ;

            finish( solverr );

            // The grid is recalculated only after an accepted change.
            if ( solverr == false )
               grid.recalculate();
         }
      }
      else
         ret = SolverDiagnostics.describeStatus( this ) ;

      return ret ;
   }

   /**
    * Link calculation by cross
    * start points and finish points.
    *
    * @param p1 Initial link point.
    * @param p2 Final link point.
    * @param preferFirst Finish the editing of the link.
    */
   public String solveCross( SimState p1, SimState p2, boolean preferFirst ) {

      String ret = SolverDiagnostics.describeState( p1, null, this ) ;

      if ( ret != null )
          return ret ;

      ret = SolverDiagnostics.describeState( p2, null, this ) ;

      if ( ret != null )
         return ret ;

      // If both given states already equal the node states there is nothing to solve, and busy is
      // left unchanged.
      if ( ( p1.sameAs( pa.getProps2() ) == true ) &&
           ( p2.sameAs( pb.getProps2() ) == true ) )
         return null ;

      if ( busy == true )
         return SolverDiagnostics.formatTitle( this ) ;

      boolean solverr = true ;
      busy = true ;

      final CycleStage temp = new CycleStage(this.params) ;

      temp.computeDerived(
         p1, p2, getSettings(), getUds() ) ;

      // The start node is checked first; the end node is checked only if the start raised no
      // error.
      ret = pa.checkError( p1, this, false, true ) ;
      if ( ret == null )
         ret = pb.checkError( p2, this, false, true ) ;

      if ( preferFirst == true ) {
         if ( ret == null )
            solverr = false ;

         finish( solverr ) ;
         // Unlike solveFor, the grid is recalculated here even when the change was rejected.
         grid.recalculate() ;
      }

      return ret ;
   }

  /**
  * Reccalculate other state of the link,
  * using given end point. The other one is
  * calculated by design.
  * The function excludes the start node
  * from the design operations.
  *
  * @param driver Initiator node.
  * @param p Flow state of the link starting point.
  */
  public String solveFrom( StateNode driver, SimState p ) {

    // preferFirst is true when the start node drives the change; the checks below then go to the
    // opposite node.
    final boolean preferFirst = driver == this.pa ;
    final CycleStage l = this.params ;

    // If the state already satisfies the link constraint, no edit is started and busy stays
    // unchanged.
    if ( l.checkConstraint( p, !preferFirst,
            getSettings(), getUds() ) ) return null ;

    // Determination of other errors by
    // state descriptions.

    String ret = SolverDiagnostics.describeState( p, null, this ) ;

    if ( ret != null )
        return ret ;

    if ( busy == true ) {

      final CycleStage lTemp = new CycleStage( l ) ;

      lTemp.computeDerived( pa.getBackup(), pb.getBackup(),
         getSettings(), getUds() ) ;

      if ( lTemp.checkConstraint( p, !preferFirst,
          getSettings(), getUds() ) == false )
        ret = SolverDiagnostics.formatTitle( this ) ;

      return ret ;
    }

    // From here on busy stays set; the early returns for types 12 and 7 leave the edit open until
    // finish is called.
    busy = true ;

    if ( l.getStageType() == 12 )
       return null ;

    // For stage type 9 the state is attached to the parameters directly with no node check; the
    // flag tells which end it belongs to.
    if ( l.getStageType() == 9 )
      l.addChild( p, ( preferFirst == false ) ) ;
    else {
      CycleStage lt = new CycleStage( l ) ;

      if ( l.isPrimary() ) {
        lt.setInput( p.getValue( l.getStageTypeCode() ) ) ;
        ret = ( preferFirst == false ) ?
              pa.checkValue( this, lt, false ) :
                     pb.checkValue( this, lt, false ) ;
      }
      else {
        if ( l.isSecondary() )

          switch ( l.getStageType() ) {
            case 6 :

              // Both ends get the same state p, with gain and ratio kept from the copy.
              lt.setStates( p, p, lt.getGain(), lt.getRatio() ) ;
              return ( preferFirst == false ) ?
                    pa.checkValue( this, lt, false ) :
                           pb.checkValue( this, lt, false ) ;

            case 7 :
              return null ;
          }

        if ( l.isAuxiliary() ) {

          if ( l.isAvailable() ) {
            lt.setStates( p, p, lt.getGain(), lt.getRatio() ) ;
            var auxb = preferFirst == false ? pa : pb ;

            ret = auxb.checkValue( this, lt, false ) ;
          }
          else {
            // When the auxiliary link is unavailable, only the candidate test runs; a solvable
            // case returns the efficiency range message and nothing is applied.
            final boolean canSolve = ( preferFirst == true ) ?
               EvalUtil.isCandidate( l, p, pb.getProps2(), getSettings(), getUds() ) :
                  EvalUtil.isCandidate( l, pa.getProps2(), p, getSettings(), getUds() ) ;

            if ( canSolve == true )
               ret = SolverDiagnostics.describeEtaRange( this ) ;
          }
        }
        else
           ret = SolverDiagnostics.describeStatus( this ) ;
      }
    }

    return ret ;
   }

  /**
  * Link setting with given parameters
  * exclusively for the defined link.
  *
  * @param val         New parameter.
  * @param preferFirst Finish the editing of the link.
  */
  public String solveDirect( double val, boolean preferFirst ) {

      // Only primary links can be set directly; any other stage type is logged and returned as
      // unsupported.
      if ( this.params.isPrimary() == false ) {
         Log.errorInt( this.params.getStageType(), true ) ;
         return ThermoLabels.unsupportedLabel + ": " +
           EvalUtil.describeCode( this.params.getStageType() ) ;
      }

      if ( busy == true )
         return SolverDiagnostics.formatTitle( this ) ;

      boolean solverr = true ;
      final SimState tVal = new SimState() ;
      busy = true ;
      String ret = null ;
      final CycleStage l = new CycleStage( this.params ) ;
      l.setInput( val ) ;
      // These locals shadow the node fields: they are the sub-unit ends of the parameters, not the
      // connected nodes.
      var pb = this.params.getSubUnit().getSecond() ;
      var pa = this.params.getSubUnit().getFirst() ;

      // A true result from computeTransition means the ends overlap, and both ends are then
      // skipped.
      if ( getSettings().computeTransition( l, pb, pa,
            getUds() ) == true )
        ret = LanguageStrings.errorLabel + ": " + ThermoLabels.overlapLabel ;

      if ( ret == null ) {
        getSettings().solveBetween( pa, true,
          l, true, tVal, getUds() ) ;
        // The same tVal is reused; the end check runs only after the start check passed.
        ret = getStart().checkError( tVal, this, false, false ) ;
      }

      if ( ret == null ) {
        getSettings().solveBetween( pb, true,
          l, true, tVal, getUds() ) ;
        ret = getEnd().checkError( tVal, this, false, false ) ;
      }

      if ( preferFirst == true ) {
        if ( ret == null )
           solverr = false ;

        finish( solverr ) ;
      }

      return ret ;
   }

    /**
    * Link name.
    *
    * @param shortLen Name should be short.
    * @return Link name.
    */
    @Override
    public String label( boolean shortLen ) {
      return describeLink( shortLen, false ) ;
    }

      /**
       * Gets connected support grid.
       *
       * @return Support grid.
       */
      @Override
      public Schematic getDescriptor() { return grid ; }

      /**
       * Gets a parameter value of the link.
       *
       * @param code Parameter code.
       *
       * @return Parameter value.
       */
      @Override
      public double getValue( int code ) { return params.valueOf( code ) ; }

      /**
       * Gets global grid state parameters.
       *
       * @return State parameters.
       */
      @Override
      public StatePoint getSettings() { return grid.getSettings() ; }

      /** Recalculates all dependent data. */
      public void refresh( boolean doCheck, boolean doRecalc ) {

         boolean cng = false;
         if ( doCheck ) {
            // The issue state is taken before and after recomputation; cng is true only when it
            // flips, which is what the painter is told.
            final boolean hadIssue = SolverDiagnostics.hasIssue( this ) ;

            params.computeDerived( pa.getProps2(), pb.getProps2(),
               getSettings(), getUds() ) ;

            cng = hadIssue ^ SolverDiagnostics.hasIssue( this );
         }

         if ( doRecalc )
            grid.recalculate() ;

         // The field is copied once so the null check and the call use the same painter.
         final PainterComponent p = shape;
         if ( p != null )
            p.updateSelection( cng, doRecalc ) ;
       }

    /**
    * Start link node.
    */
    public StateNode getStart() {  return pa ; }

    /** Start link node, under the name the heat-exchanger screens use. */
    public StateNode getInlet() { return pa ; }

    /**
    * Final link node.
    */
    public StateNode getEnd() { return pb ; }

    /** Final link node, under the name the heat-exchanger screens use. */
    public StateNode getOutlet() { return pb ; }

    /**
     * Gets component state units.
     *
     * @return Unit specification.
     */
    @Override
    public SteamState getUds() { return grid.getUds() ; }

    /**
    * Determines connection type through
    * compared nodes.
    *
    * @param pn        Node.
    * @param pullFirst Node to compare with.
    * @return Connection type.
    */
    public int otherSide( StateNode pn, StateNode pullFirst ) {

      // p1 is the node at the other end from pn; if pn is neither end, p1 is the start node.
      final StateNode p1 = ( pn == pa ) ? pb : pa ;
      if ( p1 == pullFirst )
          return p1.levelOf( false, null ) ;

      var typ = p1.combineLevel( this, pullFirst ) ;
      switch( typ ) {
        // Level 11 takes the link's own unit code; any result other than 10, 11 or that unit code
        // becomes 10.
        case 11 : typ = params.unitCode() ;
                  break ;
        case 10 : typ = 10 ;
                  break ;
        default : if ( typ != params.unitCode() )
                     typ = 10 ;
      }
      return typ ;
    }

    /**
    * Text descriptor of the link.
    *
    * @param shortLen The short name.
    * @param runCode Append the stage type.
    * @return Link name.
    */
    public String describeLink( boolean shortLen, boolean runCode ) {

      // During or after disconnect either node may be null, and no name is built.
      if ( this.pa == null || this.pb == null ) return null ;
      String ret = EvalUtil.joinWithSeparator(
         pa.getName2(), pb.getName2() ) ;

      if ( shortLen == true )
         ret =  ThermoLabels.procedureLabel + " " + ret ;

      if ( runCode == true )
         ret += LanguageStrings.parenthesizeWithSpace(
          EvalUtil.describeCode( params.getStageType() ), false) ;

      return ret ;
   }

/**
* Connection stage parameters.
*/
  public CycleStage getParams() { return params ; }

/**
* Connection stage parameters, under the name the proof screens and painters use.
*/
  public CycleStage getStage() { return params ; }

/**
 * Painter component of the connection.
 *
 * @return Painter.
 */
 public PainterComponent getView() { return shape ; }

/**
* Property text descriptor.
*
* @param prop      Property code.
* @param pref      Text prefix.
* @param inclComps Add the unit label.
* @return Property text.
*/
 public String formatValue( int prop, String pref, boolean inclComps ) {

     String ret = DoubleFormat.toText( params.valueOf( prop ) );

     if ( pref != null )
        ret =  SymbolLabels.contextLabel( prop, getUds() ) + pref + ret;

     if ( inclComps == true )
         ret += " " + getUds().getUnitLabel( prop );

     return ret;
 }

/**
* Inversing connection properties with nodes.
* If the parameters can be reversed and this is no
* probe, they are reversed and the start node and final node
* of the link are swapped.
*
* @return true if the reversal is refused.
*/
     protected boolean tryCommit( boolean probe ) {

     // A true result from the probing reversal means the parameters refuse to be reversed.
     if ( params.reverseChildren( true ) == false ) {
        if ( probe == false ) {
           // When reversal is allowed and this is no probe, the parameters get the real reversal and
           // the nodes are swapped, with refresh delayed until both ends are set.
           params.reverseChildren( false ) ;

           final StateNode pa = this.pa ;
           setStart( this.pb , false ) ;
           setEnd( pa, false ) ;
           refresh( true, false ) ;
        }

        return false ;
     }

     return true ;
  }

  /**
   * Breaking connections with nodes.
   */
   public void detach( Object orgn, boolean onlyComp ) {

   // Calls not coming from the grid are handed to the grid, which is expected to call back with
   // itself as the origin.
   if ( orgn != this.grid ) {
      grid.removeWire( this, onlyComp, true ) ;
      return ;
   }

   // Nothing is detached while the grid is updating.
   if ( grid.isUpdating() ) return ;

   PainterHost comp = shape ;

   if ( comp != null ) {
     comp.setGraf(  null ) ;
     shape = null ;
   }

   // Nodes are cleared after removal, so later calls find null ends and a second disconnect does
   // nothing.
   if ( pa != null ) {
     pa.removeLink( this, true, false ) ;
     pa = null ;
   }

   if ( pb != null ) {
     pb.removeLink( this, true, false ) ;
     pb = null ;
   }
}

/**
* Setting an element factory.
*/
 void setNetwork( Schematic root ) { grid = root ; }

 /**
 * Link shifting from the original start point to the
 * new one.
 *
 * @param np        New start contact.
 * @param calcState Calculate condition of the puts on the output.
 */
 void setStart( StateNode np, boolean calcState ) {

    // The old start forgets the link before the new one is set; a null node leaves the link with
    // no start.
    if ( pa != null ) pa.removeLink( this, false, false ) ;
    pa = np ;
    if ( np == null ) return ;
    np.addLinkFirst( this) ;
    // The state is refreshed only when both ends are present and calcState is true.
    if ( this.pb == null ) return ;
    if (calcState==true) refresh( true, false ) ;
 }

 /**
 * Moving link from the original finish point to the
 * new one.
 *
 * @param np        New end contact.
 * @param calcState Calculate condition of the puts on the output.
 */
 void setEnd( StateNode np, boolean calcState ) {

    if ( pb != null ) pb.removeLink( this, false, false ) ;
    pb = np ;
    if ( np == null ) return ;
    np.addLinkFirst( this) ;
    if ( this.pa == null ) return ;
    if (calcState == true) refresh( true, false ) ;
 }

 /**
 * Reload environment state of the link.
 *
 * @param src Object that changes the running block.
 */
 void reset( Object src ) {

   final Schematic m = grid;
   // As with disconnect, outside callers are sent to the grid, which refreshes every link.
   if ( src != m ) {
      m.refreshAll() ;
      return ;
   }

   params.reloadEnvironment( getSettings(), this.getUds() ) ;
   refresh( false, false ) ;
   final PainterHost p = shape;
   if ( p != null ) p.setEstAmb( this ) ;
}

 /**
 * Position shift of the connection plot.
 *
 * @param src Object that changes the running block.
 * @param dx  Shift X.
 * @param dy  Shift Y.
 * @param dz  Shift Z.
 */
   void setGeometry( Object src, double dx, double dy, double dz ) {

   Schematic m = grid;
   // Outside callers shift the whole grid instead of this link alone.
   if ( src != m ) {
       m.moveBy( dx, dy, dz ) ;
       return ;
   }

   params.shift( dx, dy, dz ) ;
   final PainterHost g = this.shape;
   if ( g != null ) g.setValues( dx, dy, dz ) ;
 }

 /**
 * Text descriptor for the component.
 */
  @Override
  public String toString() {

  final String descr = params.describe( getUds() ) ;
  return ThermoLabels.linkLabel + label( false ) +
     "   " + LanguageStrings.bracket( descr ) ;
}

/**
 * Changes the base value of the link parameters.
 *
 * @param is New base value.
 */
 protected void setLength( double is ) {

   params.changeBase( is ) ;
   PainterComponent tp = shape;
   if ( tp != null ) tp.invalidate() ;
 }

 /**
 * Reset status of link editing.
 *
 * @param acceptCng Value passed to the link nodes.
 * @return The given value, or false if the link was not being edited.
 */
 public boolean finish( boolean acceptCng ) {

   // Calling finish when no edit is running does not touch the nodes.
   if ( busy != true ) return false ;
   busy = false ;

   // busy is cleared before the nodes are told, so if a node calls back, a new edit can start.
   this.pa.finishEdit( acceptCng ) ;
   this.pb.finishEdit( acceptCng ) ;

   return acceptCng ;
}

/**
* Link figure setting.
*/
 public void setView( PainterComponent sh ) {

   shape = sh ;
}

 /**
* Writing the mirror properties of the link.
*
* @param rState Source environment parameters.
* @param wState Target environment parameters.
*/
 void shift( SteamState rState, SteamState wState ) {

   wState.writeMirrorProps( this.params,
     rState, getSettings().getScaleFactor() ) ;

   final PainterHost sp = shape;
   if ( sp != null ) sp.measure( rState, wState ) ;
}

/**
 * Links resetting environment state
 * at upload.
 *
 * @param buff Download file.
 * @param pa1  Start node of the link.
 * @param pb1  Final node of the connection.
 */
public void load( SerialReader buff, StateNode pa1, StateNode pb1 )
         throws IOException {

   final int val = buff.readInt() ;
   int ver = -1 ;

   // Only the 2250 marker leads to reading the parameters and the trailing marker; any other value
   // leaves ver at -1 so the check below receives the mismatch.
   if ( val == 2250 ) {
      attach( new CycleStage( buff ), pa1, pb1 ) ;
      ver = buff.readInt() ;
    }

    // Both the leading value and the trailing ver are checked against 2250, so a record cut short
    // after the parameters is caught as well as a wrong header.
    buff.check( this, val, ver, 2250 ) ;
}

/**
         * Write the link state.
         *
         * @param buff Backup file.
         */
public void write( SerialWriter buff )
   throws IOException {

   int ver = buff.getVersion() ;

   // Only writer versions 101 to 105 are written; any other version throws before anything reaches
   // the buffer, so a failed save leaves no partial link record.
   switch ( ver ) {
      case 101 :
      case 102 :
      case 103 :
      case 104 :
      case 105 :
      // The parameters are written between two 2250 markers, the same layout load expects: marker,
      // parameters, marker.
      buff.writeInt( 2250 ) ;
      params.writeState( buff );
      buff.writeInt( 2250 ) ;
      break ;
      default :
      throw new IOException( LanguageStrings.versionLabel +
         LanguageStrings.parenthesizeWithSpace( this.getClass().getName() , false )) ;
   }
}
}
